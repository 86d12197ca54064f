package dtr.example.rx_order;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    // The web service's address: the system property rx_order.url, else the production address
    public final static String URL = System.getProperty("rx_order.url", "http://203.0.113.10/rx_webservice/WebService.asmx");
}
