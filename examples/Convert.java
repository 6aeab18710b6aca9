import java.nio.file.Files;
import java.nio.file.Paths;

import jp.melrovan.grain.transform.GudConverter;

/**
 * Converts the XHTML+XForms file named on the command line into GUD and prints it.
 */
public class Convert {
    public static void main(String[] args) throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get(args[0]));
        System.out.println(new GudConverter(bytes).convert());
    }
}
