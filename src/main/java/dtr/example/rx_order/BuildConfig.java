package dtr.example.rx_order;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
