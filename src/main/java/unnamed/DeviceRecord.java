package unnamed;

/**
 * Accessor names use underscores (getDev_lable) while the fields do not, so bean-style lookups see
 * dev_lable, dev_point and dev_dec. String fields stay null until set, and laststate starts false.
 */
public class DeviceRecord {

    private String devLable;

    private String  devPoint;

    private String devDec;

    private boolean  laststate=false;



    /**
     * @return devLable
     */
    public String getDev_lable() {
        return devLable;
    }

    /**
     * @param dev_lable 要设置的 dev_lable
     */
    public void setDev_lable(String dev_lable) {
        this.devLable = dev_lable;
    }

    /**
     * @return devPoint
     */
    public String getDev_point() {
        return devPoint;
    }

    /**
     * @param dev_point 要设置的 dev_point
     */
    public void setDev_point(String dev_point) {
        this.devPoint = dev_point;
    }

    /**
     * @return devDec
     */
    public String getDev_dec() {
        return devDec;
    }

    /**
     * @param dev_dec 要设置的 dev_dec
     */
    public void setDev_dec(String dev_dec) {
        this.devDec = dev_dec;
    }

    /**
     * @return laststate
     */
    public boolean isLaststate() {
        return laststate;
    }

    /**
     * @param laststate 要设置的 laststate
     */
    public void setLaststate(boolean laststate) {
        this.laststate = laststate;
    }

}
