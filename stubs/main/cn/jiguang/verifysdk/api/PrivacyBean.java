// Stand-in for the one-key login SDK's privacy term entry: the stand-in page shows no terms.
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    /**
     * The arguments are dropped, whereas the SDK's bean keeps the name, link and separator for the
     * terms line.
     */
    public PrivacyBean(String name, String url, String separator) {
    }
}
