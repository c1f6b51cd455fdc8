/*
 * Holds a user's name, skey, fingerprint bytes and card, plus a list of Dependent objects that
 * starts empty and grows only through addDependent.
 */
package DAO;

import java.util.ArrayList;
import java.util.List;

public class User {

    private String name;
    private String skey;
    private byte[] fpData;
    private String card;
    private List<Dependent> depList;

    public User(String name, String skey, byte[] fpData, String card) {
        this.name = name;
        this.skey = skey;
        this.fpData = fpData;
        this.card = card;
        this.depList = new ArrayList<Dependent>();
    }

    public String getCard() {
        return card;
    }

    public byte[] getFpData() {
        return fpData;
    }

    public String getName() {
        return name;
    }

    public String getSkey() {
        return skey;
    }

    public void addDependent(Dependent dep) {
        depList.add(dep);
    }

    public List<Dependent> getDependents() {
        // Returns the internal list itself, so changes a caller makes to it show up in this User.
        return depList;
    }
}
