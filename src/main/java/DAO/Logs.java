/*
 * Pairs a staff code with a log date; equality is decided by staff code alone, which
 * ThreadSafeList relies on when it skips entries it already holds.
 */
package DAO;

import java.sql.Date;

public class Logs {
    private String StaffCode;
    private Date logDate;

    public Logs(String StaffCode, Date logDate) {
        this.StaffCode = StaffCode;
        this.logDate = logDate;
    }

    public String getStaffCode() {
        return StaffCode;
    }

    public Date getLogDate() {
        return logDate;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with the same staff code but different dates count as equal.
        return this.getStaffCode().equals(((Logs) o).getStaffCode());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
