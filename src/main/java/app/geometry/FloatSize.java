package app.geometry;

/**
 *
 * Class representing the dimension (width and height) of a geometric
 * object, normally a rectangle.
 *
 */
public class FloatSize {

    /**
     * Width of the represented rectangle.
     */
    public final float width;

    /**
     * Height of the represented rectangle.
     */
    public final float height;

    /**
     * Constructor. Instantiates a new object.
     *
     * @param width     intial width
     * @param height    initial height
     */
    public FloatSize( float width, float height ) {
        this.width = width;
        this.height = height;
    }


    /**
     * Implements hashcode as XOR of the bit patterns of the two floats.
     */
    @Override
    public int hashCode() {
        // Equal sizes give equal hashes. Swapped sides collide: 2x3 and 3x2 both hash to bits(2f)
        // ^ bits(3f).
        return Float.floatToIntBits(this.width) ^ Float.floatToIntBits(this.height);
    }

    /**
     * Equal to another FloatSize with the same width and height.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if ( null == o ) {
            result = false;
        }else if ( this == o ) {
            result =true;
        }else {
            if ( o instanceof FloatSize ) {
                FloatSize that = (FloatSize) o;
                // Exact float comparison with no tolerance, so 1.0f and 1.0000001f count as
                // different sizes.
                result = ( this.width == that.width && this.height == that.height );
            }

        }
        return result;
    }

    @Override
    public String toString() {

        // A width of 2 and a height of 3 print as "2.0x3.0".
        return this.width + "x" + this.height;
    }


}
