import DAO.Logs;

import DBConnection.Session;

import bci.AccessData;
import bci.Property;
import bci.ThreadSafeList;
import bci.memberNumber;

import java.util.ArrayList;

import talleTec.MainCard;

/**
 * The calling program's part: looks up the members whose number starts with args[0], opens the
 * card dialog for the first of them (combo value args[1], default 0), then polls the access log
 * once.
 */
public class MemberCardExample {

    public static void main(String[] args) throws Exception {
        Property prop = new Property();
        prop.Read();
        memberNumber.memSession = new Session(prop.getAdbServer(), Integer.parseInt(prop.getAdbport()),
                prop.getAdbdbname(), prop.getDBusername(), prop.getDBpassword());
        memberNumber members = new memberNumber();
        ArrayList<String> numbers = members.getmemberNumber(args[0]);
        for (String number : numbers) {
            System.out.println(number + " " + members.getmemberName(number));
        }
        if (!numbers.isEmpty()) {
            String number = numbers.get(0);
            MainCard.card(members.getmemberName(number), number, args.length > 1 ? args[1] : "0");
        }
        AccessData access = new AccessData();
        access.start();
        access.setStatus(false);
        Thread.sleep(5000);
        for (Object entry : ThreadSafeList.getList()) {
            Logs log = (Logs) entry;
            System.out.println(log.getStaffCode() + " " + log.getLogDate());
        }
        System.exit(0);
    }
}
