/*
 * Creates the plugin's YAML files and keeps each one as a Configuration that pairs its file on
 * disk with its parsed contents. The constructor sets up "config.yml", then "formats.yml". Each
 * setup first makes sure the data folder exists; the Configuration then extracts the jar resource
 * of the same name if the file is missing, and loads it. The static helpers rename a file or
 * extract a jar resource under another name, and never replace a file already at the target name.
 */
package com.selnebex.alonsochat.others;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.utils.LocalUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {

    private JavaPlugin plugin;
    private Configuration configuration, formats;
	
	public FileManager(JavaPlugin plugin) {
		this.plugin = plugin;
		configuration = setupConfigFile("config");
		formats = setupConfigFile("formats");
	}
	
	private Configuration setupConfigFile(String configName) {
		// The "/" child is the data folder itself; mkdir creates only that last level, and the
		// message is logged only when it actually created it.
		File folder = new File(plugin.getDataFolder(),"/");
		if(!folder.exists()) {
			if(folder.mkdir()) LocalUtils.logp("Creating datafolder '/AlonsoChat/ ..'");
		}
		// Adds the extension only when it is absent: "config" becomes "config.yml", while
		// "formats.yml" stays unchanged.
		String fileName = (configName.endsWith(".yml") ? configName : (configName+".yml"));
		return new Configuration(plugin,fileName);
	}

	public Configuration getConfig() {
		return configuration;
	}
	
	public Configuration getFormats() {
		return formats;
	}
	
	private Configuration setupConfigFile(String targetName, String nameInJar, List<String> toRename) {
		File folder = new File(plugin.getDataFolder(),"/");
		if(!folder.exists()){
			if(folder.mkdir())
				LocalUtils.logp("Creating data folder '/AlonsoChat/ ..'");
		}

		File file = new File(plugin.getDataFolder(),targetName);
		// A missing target is first renamed from the first name in toRename that exists on disk;
		// the jar resource is copied only if none of them exists.
		if(!file.exists()) {
			for(String name : toRename) {
				file = new File(plugin.getDataFolder(),name);
				if(file.exists()) {
					renameFile(targetName, name);
					break;
				}
			}
			file = new File(plugin.getDataFolder(),targetName);
			if(!file.exists()) {
				copyResource(targetName, nameInJar);
			}
		}
		return new Configuration(plugin,targetName);
	}
	
	public static void renameFile(String targetName, String nameOfFile) {
		File file = new File(AlonsoChat.getInstance().getDataFolder(),targetName);
		if(!file.exists()){
			File source = new File(AlonsoChat.getInstance().getDataFolder(),nameOfFile);
			if(source.renameTo(file)) {
				LocalUtils.logp("File '"+nameOfFile+"' renamed to '"+targetName+"'!");
			}
		}
	}
	
	public static void copyResource(String targetName, String nameInJar) {
		File file = new File(AlonsoChat.getInstance().getDataFolder(),targetName);
		if(!file.exists()){
			// The resource is first written under its jar name and then moved to targetName;
			// delete removes the extracted copy when that rename did not happen.
			AlonsoChat.getInstance().saveResource(nameInJar,false);
			File source = new File(AlonsoChat.getInstance().getDataFolder(),nameInJar);
			if(source.renameTo(file))
				LocalUtils.logp("Created '"+targetName+"' file!");
			source.delete();
		}
	}
	
	public class Configuration {
		
		private JavaPlugin plugin;
		private String fileName;
		private FileConfiguration fileConfiguration = null;
		private File file = null;
		
		public Configuration(JavaPlugin plugin, String name) {
			this.plugin = plugin;
			this.fileName = (name.endsWith(".yml") ? name : (name+".yml"));
			init();
		}
		
		private void init() {
	        file = new File(plugin.getDataFolder(), fileName);
	        if (!file.exists()) {
	        	// Extracts the jar resource of the same name only for a missing file, then parses
	        	// whatever is on disk.
	        	plugin.saveResource(fileName, false);
			}
	        fileConfiguration = YamlConfiguration.loadConfiguration(file);
		}
		
		public Configuration saveDefaults() {
			file = new File(plugin.getDataFolder(), fileName);
			// Overwrites the file on disk with the jar copy; the in-memory fileConfiguration keeps
			// its old contents until reload() is called.
			plugin.saveResource(fileName, true);
			return this;
		}
		
		public Configuration save() {
			if (fileConfiguration == null || file == null) {
	            return this;
	        }
	        try {
	        	// Writes only if the section read back has at least one key at any depth; an
	        	// IOException is printed rather than thrown.
	        	if(fileConfiguration.getConfigurationSection("").getKeys(true).size() != 0){
					fileConfiguration.save(file);
				}
	        } catch (IOException ex) {
	            ex.printStackTrace();
	        }
	        return this;
		}
		
		public Configuration reload() {
			if (this.file == null) {
			    this.file = new File(plugin.getDataFolder(), fileName);
			}
			this.fileConfiguration = YamlConfiguration.loadConfiguration(this.file);
			return this;
		}
		
		public String getFileName() {
			return fileName;
		}
		
		public FileConfiguration get() {
			return fileConfiguration;
		}
		
	}
	
}
