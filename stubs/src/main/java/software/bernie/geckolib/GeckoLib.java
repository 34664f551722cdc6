// Stand-in for GeckoLib's entry class: one-time library setup.
package software.bernie.geckolib;

public final class GeckoLib {
    private GeckoLib() {
    }

    /** Sets the library up once; later calls do nothing. */
    public static synchronized void initialize() {
    }
}
