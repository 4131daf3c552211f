/*
 * Dialog that cannot be cancelled, has no title and a transparent window background, and shows a
 * progress layout. Its helpers show or dismiss it only when that changes its visibility.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.seldevik.kitaab.anwarulquduri.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.custom_progress_layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void hideIfShowing() {
		if (isShowing()) dismiss();
	}

	public void showIfHidden() {
		if (!isShowing()) show();
	}
}
