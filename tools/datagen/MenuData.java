import java.io.*;

/** MenuData: the data files of the title screens: menu1.ui, the title menu's .ui, the UI sprite and its images, music (see DataGen). */
class MenuData extends DataGen {

	static void write() throws IOException {
	}
}
