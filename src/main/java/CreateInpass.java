/*
 * Writes a text file of 256 lines, each holding 128 '0' characters, and prints the stack trace if
 * writing fails.
 */
import java.io.FileWriter;
import java.io.IOException;

public class CreateInpass {

	public static void main(String[] args) {
		try {
			FileWriter fw = new FileWriter("C:/Documents and Settings/someuser/Bureau/inpass.txt");

			for (int j = 0; j < 256; j++) {
				for (int i = 0; i < 128; i++) {
					fw.write("0");
				}
				fw.write("\n");
			}
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
