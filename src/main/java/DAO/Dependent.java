/*
 * Holds one dependent's name, card string, fingerprint bytes and number, all set once by the
 * constructor and read through getters; User collects these in its dependent list.
 */
package DAO;

public class Dependent {
    private String name;
    private String card;
    private byte[] fpdata;
    private String dno;

    public Dependent(String name, String card, byte[] fpdata, String dno) {
        this.name = name;
        this.card = card;
        this.fpdata = fpdata;
        this.dno = dno;
    }

    public String getDependentNo() {
        return dno;
    }

    public String getCard() {
        return card;
    }

    public byte[] getFpdata() {
        return fpdata;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Renders as the number, a spaced dash, then the name.
        return dno + " - " + name;
    }
}
