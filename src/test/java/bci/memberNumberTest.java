/*
 * Seeds three members. It then sets memberNumber.memSession from db.properties the way the program
 * does, and checks the prefix lookup of numbers and the lookup of a name by number.
 */
package bci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import DBConnection.Session;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import talleTec.StandIns;

/** Job 6 against the SQL Server stand-in. */
public class memberNumberTest {

    @Test
    public void eachLookUpReturnsItsOwnMembers() throws Exception {
        StandIns.startServer();
        StandIns.update("members", "INSERT INTO MemberMasters (MemNumber, MemName) VALUES (?, ?), (?, ?), (?, ?)",
                "L10", "Lea", "L11", "Leo", "K20", "Kim");
        Property prop = new Property();
        prop.Read();
        memberNumber.memSession = new Session(prop.getAdbServer(), Integer.parseInt(prop.getAdbport()),
                prop.getAdbdbname(), prop.getDBusername(), prop.getDBpassword());
        memberNumber members = new memberNumber();
        List<String> numbers = members.getmemberNumber("L1");
        // Sorted because the assertion should not depend on the row order the query returns.
        Collections.sort(numbers);
        assertEquals(Arrays.asList("L10", "L11"), numbers);
        // A second lookup returns only K20, so results from the "L1" call must not carry over.
        assertEquals(Arrays.asList("K20"), members.getmemberNumber("K"));
        assertEquals("Leo", members.getmemberName("L11"));
        // A number with no row gives null, not an empty string.
        assertNull(members.getmemberName("Z99"));
    }
}
