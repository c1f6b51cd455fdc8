package bci;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Database settings, read from db.properties in the working directory. If the file cannot be
 * read, the error is printed and every getter returns null.
 */
public class Property {

    private Properties prop = new Properties();

    public void Read() {
        try {
            FileInputStream in = new FileInputStream("db.properties");
            prop.load(in);
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String getAdbServer() {
        return prop.getProperty("AdbServer");
    }

    public String getAdbdbname() {
        return prop.getProperty("Adbdbname");
    }

    public String getAdbport() {
        return prop.getProperty("Adbport");
    }

    public String getDBusername() {
        return prop.getProperty("DBusername");
    }

    public String getDBpassword() {
        return prop.getProperty("DBpassword");
    }

    public String getRdbServer() {
        return prop.getProperty("RdbServer");
    }

    public String getRdbdbname() {
        return prop.getProperty("Rdbdbname");
    }

    public String getRdbport() {
        return prop.getProperty("Rdbport");
    }
}
