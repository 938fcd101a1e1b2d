/*
 * Maps small integer codes to server addresses: codes 1 to 4 append a script name to the shared
 * base address, while 5 and 6 return complete file addresses of their own.
 */
package pro.melvomex.cataloghoshspecial.Util;

public class ClsVars {


    static final String url = "http://catalog-host.example/cataloghoshmand/";

    public static String get_url(int number) {
        // Any code without a case, such as 0 or 7, skips the switch and returns the bare base
        // address.
        String Url = url;
        switch (number) {
            case 1:
                Url = url + "get_ver.php";
                break;
            case 3:
                Url = url + "login.php";
                break;
            case 2:
                Url = url + "SendIdea.php";
                break;
            case 4:
                Url = url + "Counts.php";
                break;
            case 5:
                Url = "http://catalog-host.example/Namagoo/DwFiles/zipsem.zip";
                break;
            case 6:
                Url = "http://catalog-host.example/Namagoo/UpdateFolder/Namagoo.apk";
                break;
        }
        return Url;
    }

}
