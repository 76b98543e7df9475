/*
 * Loads network device settings from an XML file in the application's data folder and writes them
 * back. The constructor creates the file from a bundled Config.xml when it is missing, opens it
 * with Commons Configuration, and fills the device list and the shared flag through loadSettings.
 * Callers read that state with getnetDevices and getShared, replace it with setSettings, and then
 * call putSettingstoFile, which rebuilds the whole file from it.
 */
package rs.evvinor.msg.tools.xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Vector;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

import rs.evvinor.core.PzApplication;

/**
 * Ucitavanje i upis xml konfiguracije
 */
public class ConfigurationGetter {

    /**
     * Parsed configuration, assigned in the constructor and assigned again on each
     * putSettingstoFile call.
     */
    XMLConfiguration config = null;
    String filename;
    /**
     * Holds the devices read by loadSettings, or the vector passed to setSettings;
     * putSettingstoFile writes its contents in vector order.
     */
    Vector<NetDeviceSettings> netDevices;

    public Vector<NetDeviceSettings> getnetDevices() {
        return netDevices;
    }
    /**
     * Location on disk, fixed in the constructor and used for every later read and write.
     */
    private File file;
    /**
     * Top-level netdevices.shared flag, kept as a boolean and written back as yes or no.
     */
    private boolean shared;

    /**
     * @throws java.lang.Exception
     * @param configurationfile Konfiguraciona datoteka
     */
    public ConfigurationGetter(String configurationfile) throws Exception {
        // Created before loading, because loadSettings appends to this vector.
        netDevices = new Vector<NetDeviceSettings>();
        filename = configurationfile;
        String folder = PzApplication.getApplication().getDataFolder().getPath();
        // Joins the data folder path and the given name with a backslash.
        file = new File(folder + "\\" + configurationfile);
        try {
            // A missing file is first created from the template on the classpath, so the load
            // below always finds a file.
            if (!file.exists()) {


                config = new XMLConfiguration(this.getClass().getClassLoader().getResource("rs/evvinor/msg/menu/resource/Config.xml"));
                // Try-with-resources closes the writer. An IOException from it leaves the
                // constructor unchanged, since only ConfigurationException is caught.
                try (FileWriter writer = new FileWriter(file)) {
                    config.save(writer);
                }

            }
            // The file is reopened in both cases, so config reflects what is on disk.
            config = new XMLConfiguration(file);
        } catch (ConfigurationException e) {
            // The ConfigurationException is replaced by a plain Exception with a fixed message.
            throw new Exception("Konfiguraciona datoteka ne moze biti otvorena");
        }
        loadSettings();
    }

    /**
     * Fills netDevices from config by index and appends to whatever the vector already holds.
     */
    private void loadSettings() {
        int size = 0;
        String shar = (String) config.getProperty("netdevices.shared");
        // Only the exact lowercase yes counts; a missing value, Yes or true all give false.
        if (shar != null && shar.equals("yes")) {
            shared = true;
        } else {
            shared = false;
        }
        //Koliko imamo devajsa u konfiguraciji
        Object prop = config.getProperty("netdevices.netdevice.name");
        // Commons Configuration returns a Collection when several name elements exist and a single
        // value otherwise. Two named devices give size 2 and indexes 0 and 1. One name element or
        // none gives a single pass.
        if (prop instanceof Collection) {
            size = ((Collection) prop).size();
        } else {
            size = 1;
        }
        for (int i = 0; i < size; i++) {
            NetDeviceSettings ns = new NetDeviceSettings();
            // Each field is read by index, for example netdevices.netdevice(1).baud for the second
            // device. A missing element gives null.
            ns.setId(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").id"));
            ns.setType(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").type"));
            ns.setName(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").name"));
            ns.setQueue(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").queue"));
            ns.setLocal(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").local"));
            ns.setBaud(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").baud"));
            ns.setPort(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").port"));
            ns.setShared(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").shared"));
            ns.setParam1(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").param1"));
            ns.setParam2(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").param2"));
            ns.setParam3(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").param3"));
            ns.setParam4(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").param4"));
            ns.setParam5(config.getString("netdevices.netdevice(" + String.valueOf(i) + ").param5"));
            // A device without an id is skipped, so the list can be shorter than size.
            if (ns.getId() != null) {
                netDevices.add(ns);
            }
        }
    }

    public void setSettings(Vector<NetDeviceSettings> netdevices, boolean shared) {
        this.shared = shared;
        // The given vector itself is kept and written as it is by putSettingstoFile.
        this.netDevices = netdevices;
    }

    /**
     * Replaces the file's contents with the shared flag and the current netDevices. Call
     * setSettings first to save edited values.
     */
    public void putSettingstoFile() throws ConfigurationException {
        config = new XMLConfiguration(file);
        // Clearing drops every loaded property, so the file keeps nothing except what is added
        // below.
        config.clear();
        // Written as yes or no to match the test in loadSettings.
        config.setProperty("netdevices.shared", shared ? "yes" : "no");

        for (int i = 0; i < netDevices.size(); i++) {
            // Backslashes in param1 to param5 are doubled in what is written, for example C:\x is
            // stored as C:\\x and read back as C:\x; the device objects themselves keep their values.
            String param1 = netDevices.get(i).getParam1();
            String param2 = netDevices.get(i).getParam2();
            String param3 = netDevices.get(i).getParam3();
            String param4 = netDevices.get(i).getParam4();
            String param5 = netDevices.get(i).getParam5();
            if (param1 != null) {
                param1 = param1.replace("\\", "\\\\");
            }
            if (param2 != null) {
                param2 = param2.replace("\\", "\\\\");
            }
            if (param3 != null) {
                param3 = param3.replace("\\", "\\\\");
            }
            if (param4 != null) {
                param4 = param4.replace("\\", "\\\\");
            }
            if (param5 != null) {
                param5 = param5.replace("\\", "\\\\");
            }


            // Each device goes under index i with the same keys that loadSettings reads. A later
            // ConfigurationGetter on this file then gets back, in this order, the devices that
            // have an id.
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").id", netDevices.get(i).getId());
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").queue", netDevices.get(i).getQueue());
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").name", netDevices.get(i).getName());
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").type", netDevices.get(i).getType());
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").local", netDevices.get(i).getLocal());
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").baud", netDevices.get(i).getBaud());
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").port", netDevices.get(i).getPort());
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").shared", netDevices.get(i).getShared());
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").param1", param1);
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").param2", param2);
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").param3", param3);
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").param4", param4);
            config.addProperty("netdevices.netdevice(" + String.valueOf(i) + ").param5", param5);
        }
        // Opening the FileWriter truncates the file before the save writes the new contents.
        try (FileWriter writer = new FileWriter(file)) {
            config.save(writer);
        } catch (IOException ex) {
            // A write failure reaches the caller, which must not report the settings as saved.
            throw new ConfigurationException(ex);
        }

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        // Opens config.htm in the data folder, creating it from the template when it is missing.
        // If that fails, it prints the stack trace and returns.
        ConfigurationGetter cg = null;
        String file = "config.htm";


        try {
            cg = new ConfigurationGetter(file);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        cg.getnetDevices();
        System.out.println("asdasdasdasd");

    }

    public boolean getShared() {
        return shared;
    }
}
