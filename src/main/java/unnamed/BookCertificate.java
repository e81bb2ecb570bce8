/*
 * Mutable holder for four string values, each with a plain getter and setter. No setter checks its
 * input, so every field stays null until it is set. BookDetail extends it and inherits these four
 * fields.
 */
package unnamed;

public class BookCertificate {
    private  String certExpdate;
    private  String bookKey;
    private  String auth;
    private  String reserve;

    public String getCertExpdate() {
        return certExpdate;
    }

    public void setCertExpdate(String certExpdate) {
        this.certExpdate = certExpdate;
    }

    public String getBookKey() {
        return bookKey;
    }

    public void setBookKey(String bookKey) {
        this.bookKey = bookKey;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
