/*
 * Starts a fixed command as a child process and gathers its standard output line by line. The only
 * command defined looks up an su binary with which.
 */
package cn.branonex.violationqueryverycool.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootChecker {

    private static String TAG = RootChecker.class.getName();

    /**
     * Returns null if the process cannot start. Otherwise it returns the output lines read up to
     * end of stream, which may be partial if a read fails. Once the process has started, the
     * finally block closes its streams and destroys it.
     */
    public ArrayList<String> execute(Command cmd) {
        ArrayList<String> date = new ArrayList<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd.args);
        } catch (Exception e) {
            return null;
        }

        new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = null;
        try {
            while ((line = inputStreamReader.readLine()) != null) {
                date.add(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                process.getOutputStream().close();
                inputStreamReader.close();
                process.getErrorStream().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            process.destroy();
        }
        return date;
    }

    public enum Command {
        /**
         * which prints the path of su when it finds one, so a non-empty result means an su binary
         * was found on its search path.
         */
        check_su_binary(new String[]{"/system/xbin/which", "su"});// check  su

        String[] args;

        Command(String[] args) {
            this.args = args;
        }
    }
}
