/*
 * Queries member records over the JDBC connection of the static memSession, which must be set
 * before any call. One method lists member numbers with a given prefix, the other fetches a name;
 * on any exception each prints a message and returns what it had so far.
 */
package bci;

import DBConnection.Session;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class memberNumber {
	public static Session memSession;
	public ArrayList<String> getmemberNumber(String memnum){
		ArrayList<String> memList = new ArrayList<String>();
		try{
			Connection mConn = memSession.getConnection();
			String memQry="Select MemNumber from MemberMasters where memNumber like ?";
			try (PreparedStatement mpstm = mConn.prepareStatement(memQry)) {
				// The trailing % makes a prefix match: 12 finds 12, 123 and 1299.
				mpstm.setString(1, memnum+"%");
				ResultSet mRs = mpstm.executeQuery();
				while (mRs.next()){
					memList.add(mRs.getString(1));
				}
			}
		}catch(Exception e){
			System.out.println("Cannot get memberNumber!!");
		}
		return memList;
	}
	
	public String getmemberName(String memnum){
		String mName=null ;
		try{
			Connection mConn = memSession.getConnection();
			String memQry="Select MemName,cardnumber from MemberMasters where memNumber like ?";
			try (PreparedStatement mpstm = mConn.prepareStatement(memQry)) {
				mpstm.setString(1, memnum);
				ResultSet mRs = mpstm.executeQuery();
				// With several matching rows the last name wins; with none, null is returned.
				while (mRs.next()){
					mName=mRs.getString(1);
				}
			}
		}catch(Exception e){
			System.out.println("Cannot get memberNumber!!");
		}
		return mName;
	}
}
