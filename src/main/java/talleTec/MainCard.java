/*
 * Shows the modal card-reader dialog for one member, centred on screen, after trying to switch
 * Swing to the Metal look and feel; a failed switch is ignored.
 */
package talleTec;

public class MainCard {
    private  String cardvalueReturn;
    public static void card(String memberName, String memberCode, String cardCombovalue){
        
        try {

            javax.swing.UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception ex) {
        }

        cardReaderMain crMain=new cardReaderMain(new javax.swing.JFrame(),true,memberName,memberCode,cardCombovalue);
        crMain.setLocationRelativeTo(null);
        crMain.setVisible(true);
        
        
       
    }
   
}
