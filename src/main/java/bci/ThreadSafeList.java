package bci;

import DAO.Logs;

import java.util.ArrayList;
import java.util.List;

public class ThreadSafeList {
    /* Shared list of log entries (staff code and log date); an entry is only
     * added if no entry with the same staff code is already present. */

    private static List list = new ArrayList();

    /**
     * The list is static, so each new instance replaces it for all callers.
     */
    public ThreadSafeList() {
        list = new ArrayList();
    }

    public synchronized static void addNewEntry(Logs value) {
        if(!list.contains(value))
            list.add(value);
    }

    public static List getList() {
        return list;
    }
}
