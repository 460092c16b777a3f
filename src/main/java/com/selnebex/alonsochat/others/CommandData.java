/*
 * Parses one configured action line into a typed action and runs it for a player. The constructor
 * fills in defaults, sets the command text, type and connection filter, and then calls process().
 * process() pre-parses the type-specific parts once: sound with volume and pitch, title and
 * subtitle, book data, or firework effects. performCommand later reads those fields on each run,
 * first applying the first-join or known-player filter. It then dispatches on the type to run a
 * command, send messages, titles, action bars, JSON or a book, play sounds or spawn a firework.
 * Placeholders are resolved per call against the triggering player.
 */
package com.selnebex.alonsochat.others;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.enums.CommandType;
import com.selnebex.alonsochat.utils.AlonsoUtils;
import com.selnebex.alonsochat.utils.GradientUtils;
import com.selnebex.alonsochat.utils.LocalUtils;
import com.selnebex.alonsochat.utils.ProtocolLibUtils;

import de.tr7zw.nbtapi.NBTContainer;
import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public class CommandData {
	private AlonsoChat plugin;
	private String command;
	private CommandType commandType;
	private CommandType.ConnectionType connectionType;
	private String title,subtitle;
	private Sound sound;
	private float volume,pitch;
	private List<FireworkEffect> fireWorkEffects;
	private String bookData;
	private int power,delay;
	/**
	 * A null command type falls back to PLAYER; the connection type is stored as given and may be
	 * null, in which case neither join filter in performCommand blocks the action.
	 */
	public CommandData(String command, CommandType commandType, CommandType.ConnectionType connectionType) {
		this.plugin = AlonsoChat.getInstance();
		this.title = "";
		this.subtitle = "";
		this.sound = null;
		this.fireWorkEffects = new ArrayList<>();
		this.volume = 1.0f;
		this.pitch = 1.0f;
		this.bookData = null;
		this.power = 1;
		this.delay = 5;
		this.command = command.trim();
		this.commandType = commandType==null ? CommandType.PLAYER : commandType;
		this.connectionType = connectionType;
		if (process()) {
			if (plugin.debugMode) LocalUtils.logp("Successfully loaded command '"+this.command+"&r&7' with type '"+this.commandType.name()+"'!");
		} else {
			if (plugin.debugMode) LocalUtils.logp("Couldn't load command '"+this.command+"&r&7' with type '"+this.commandType.name()+"'!");
		}
	}
	
	/**
	 * Returns false only when a BOOK name has no entry in the plugin's book map; every other type
	 * reports success even when parts fail to parse, leaving the defaults in place.
	 */
	private boolean process() {
		String[] s;
		if (commandType == CommandType.SOUND_BROADCAST || commandType == CommandType.SOUND || commandType == CommandType.SOUND_WORLD_BROADCAST) {
			//<sound>,<volume>,<pitch>
			s = command.split(",");
			sound = LocalUtils.getSound(s[0].trim(), Sounds.LEVEL_UP.getSound());
			if (s.length >= 2) {
				try{volume=Float.parseFloat(s[1].trim());}catch(Throwable ignored) {}
				if (s.length >= 3) {
					try{pitch=Float.parseFloat(s[2].trim());}catch(Throwable ignored) {}
				}
			}
		} else if (commandType == CommandType.TITLE || commandType == CommandType.TITLE_BROADCAST || commandType == CommandType.TITLE_WORLD_BROADCAST) {
			//<title><SEPARATOR><subtitle>
			s = command.split("(?i)<SEPARATOR>");
			title = s[0];
			if (s.length >= 2) {
				subtitle = s[1];
			}
		} else if (commandType == CommandType.BOOK) {
			// The key is the lowercased command with ".yml" removed, so "Welcome.yml" looks up
			// "welcome".
			bookData = plugin.booksMap.get(command.toLowerCase().replace(".yml", ""));
			return bookData != null;
		} else if (commandType == CommandType.FIREWORK) {
			// Pipe-separated entries are either power=N, delay=N, or one effect written as
			// type:color:fade:flicker:trail, and each effect entry adds one FireworkEffect.
			s = command.split("\\|");
			for (String building : s) {
				if (building.matches("(?i)^power=\\d+$")) {
					// Power is clamped to 0..20, so power=35 becomes 20. A number too large for an
					// int makes Integer.valueOf throw, and power is then set to 1.
					try{power=Math.max(0, Math.min(20, Integer.valueOf(building.replaceAll("(?i)^power=", ""))));}catch(Throwable ignored) {power=1;}
				} else if (building.matches("(?i)^delay=\\d+$")) {
					// Delay is in ticks and clamped to 0..100. An int overflow sets it to 1, not
					// to the default of 5.
					try{delay=Math.max(0, Math.min(100, Integer.valueOf(building.replaceAll("(?i)^delay=", ""))));}catch(Throwable ignored) {delay=1;}
				} else {
					FireworkEffect.Builder builder = FireworkEffect.builder();
					FireworkEffect.Type type = null;
					org.bukkit.Color color = null;
					org.bukkit.Color fadeColor = null;
					boolean flicker = false;
					boolean trail = false;
					String[] str = building.split(":");
					if (str.length>=1) {
						//parse type
						try{type = FireworkEffect.Type.valueOf(str[0]);}catch(Throwable ignored){}
						if (str.length >= 2) {
							//parse color
							color = GradientUtils.getColor(str[1]);
							if (str.length >= 3) {
								//parse fade color
								try{fadeColor = GradientUtils.getColor(str[2]);}catch(Throwable ignored){}
								if (str.length >= 4) {
									//parse flicker
									flicker = str[3].equalsIgnoreCase("true") || str[3].equalsIgnoreCase("yes") || str[3].equalsIgnoreCase("flicker");
									if (str.length >= 5) {
										//parse trail
										trail = str[4].equalsIgnoreCase("true") || str[4].equalsIgnoreCase("yes") || str[4].equalsIgnoreCase("trail");
									}
								}
							}
						}
					}
					// Missing or unparsed parts get fixed defaults: CREEPER shape, white colour
					// and white fade.
					if (type != null) {
						builder.with(type);
					} else {
						builder.with(FireworkEffect.Type.CREEPER);
					}
					if (color != null) {
						builder.withColor(color);
					} else {
						builder.withColor(org.bukkit.Color.WHITE);
					}
					if (fadeColor != null) {
						builder.withFade(fadeColor);
					} else {
						builder.withFade(org.bukkit.Color.WHITE);
					}
					builder.flicker(flicker).trail(trail);
					fireWorkEffects.add(builder.build());
					if (plugin.debugMode) LocalUtils.logp("Type: "+(type==null?type:type.name())+" | Color: "+(color==null?color:color.asRGB())+" | Fade color:"+(fadeColor==null?fadeColor:(fadeColor.asRGB()+" | Flicker: "+flicker+" | Trail: "+trail)));
					if (plugin.debugMode) LocalUtils.logp("Successfully built firework("+builder.build().toString()+").");
				}
			}
			LocalUtils.logp("Successfully loaded "+fireWorkEffects.size()+" effects for fireworks!");
		}
		return true;
	}
	
	/**
	 * The command may start with a connection prefix followed by a type prefix, and they are
	 * stripped in that order. The connection prefix must come first, because the type is only
	 * detected on the text left after the connection prefix is removed. Without a prefix the
	 * connection is NORMAL and the type is PLAYER.
	 */
	public CommandData(String command) {
		this.plugin = AlonsoChat.getInstance();
		this.title = "";
		this.subtitle = "";
		this.sound = null;
		this.fireWorkEffects = new ArrayList<>();
		this.volume = 1.0f;
		this.pitch = 1.0f;
		this.bookData = null;
		this.power = 1;
		this.delay = 5;
		this.command = command.trim();
		this.connectionType = CommandType.ConnectionType.getFromCommand(this.command);
		this.command = this.connectionType == null ? this.command : this.command.substring(this.connectionType.getToRemove().length());
		this.connectionType = this.connectionType == null ? CommandType.ConnectionType.NORMAL : this.connectionType;
		this.commandType = CommandType.getFromCommand(this.command);
		this.command = this.commandType == null ? this.command : this.command.substring(this.commandType.getToRemove().length());
		this.commandType = this.commandType==null ? CommandType.PLAYER : this.commandType;
		if (process()) {
			if (plugin.debugMode) LocalUtils.logp("Successfully loaded command '"+this.command+"&r&7' with type '"+this.commandType.name()+"'!");
		} else {
			if (plugin.debugMode) LocalUtils.logp("Couldn't load command '"+this.command+"&r&7' with type '"+this.commandType.name()+"'!");
		}
	}
	
	/**
	 * FIRST_JOIN actions run only for players who have not played before, and KNOWN_PLAYER actions
	 * only for those who have.
	 */
	public void performCommand(@Nonnull Player player) {
		if (player.hasPlayedBefore()) {
			if (connectionType == CommandType.ConnectionType.FIRST_JOIN) return;
		} else {
			if (connectionType == CommandType.ConnectionType.KNOWN_PLAYER) return;
		}
		
		switch (commandType) {
			case PLAYER:
				player.performCommand(LocalUtils.setPlaceholders(player,command));
				break;
			case OP:
				// A non-op player is made op only for the duration of the command and is de-opped
				// again, also when performCommand throws.
				String finalCommand = LocalUtils.setPlaceholders(player,command);
				if (player.isOp()) {
					player.performCommand(finalCommand);
				} else {
					player.setOp(true);
					try {
						player.performCommand(finalCommand);
						player.setOp(false);
					} catch (Throwable ex) {
						player.setOp(false);
						LocalUtils.logp("Error running '"+finalCommand+"' as OP! Removing OP..");
						ex.printStackTrace();
					}
				}
				break;
			case CONSOLE:
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), LocalUtils.setPlaceholders(player,command));
				break;
			case MESSAGE:
				player.sendMessage(LocalUtils.colorize(LocalUtils.setPlaceholders(player,command)));
				break;
			case CHAT:
				player.chat(LocalUtils.setPlaceholders(player,command));
				break;
			case MESSAGE_BROADCAST:
				Bukkit.broadcastMessage(LocalUtils.colorize(LocalUtils.setPlaceholders(player,command)));
				break;
			case MESSAGE_WORLD_BROADCAST:
				String msg = LocalUtils.colorize(LocalUtils.setPlaceholders(player,command));
				for (Player p : player.getWorld().getPlayers()) {
					p.sendMessage(msg);
				}
				break;
			case SOUND:
				/*<sound>,<volume>,<pitch>*/
				player.playSound(player.getLocation(), sound, volume, pitch);
				break;
			case SOUND_BROADCAST:
				/*<sound>,<volume>,<pitch>*/
				for (Player all : Bukkit.getOnlinePlayers()) {
					all.playSound(all.getLocation(), sound, volume, pitch);
				}
				break;
			case SOUND_WORLD_BROADCAST:
				/*<sound>,<volume>,<pitch>*/
				for (Player all : player.getWorld().getPlayers()) {
					all.playSound(all.getLocation(), sound, volume, pitch);
				}
				break;
			case TITLE:
				/*<title><SEPARATOR><subtitle>*/
				LocalUtils.sendTitle(player, LocalUtils.setPlaceholders(player, title), LocalUtils.setPlaceholders(player, subtitle));
				break;
			case TITLE_BROADCAST:
				/*<title><SEPARATOR><subtitle>*/
				LocalUtils.sendTitle(Bukkit.getOnlinePlayers(), LocalUtils.setPlaceholders(player, title), LocalUtils.setPlaceholders(player, subtitle));
				break;
			case TITLE_WORLD_BROADCAST:
				/*<title><SEPARATOR><subtitle>*/
				LocalUtils.sendTitle(player.getWorld().getPlayers(), LocalUtils.setPlaceholders(player, title), LocalUtils.setPlaceholders(player, subtitle));
				break;
			case ACTION_BAR:
				LocalUtils.sendActionBar(plugin, player,LocalUtils.setPlaceholders(player, command));
				break;
			case ACTION_BAR_BROADCAST:
				LocalUtils.sendActionBar(plugin, Bukkit.getOnlinePlayers(),LocalUtils.setPlaceholders(player, command));
				break;
			case ACTION_BAR_WORLD_BROADCAST:
				LocalUtils.sendActionBar(plugin, player.getWorld().getPlayers(),LocalUtils.setPlaceholders(player, command));
				break;
			case FIREWORK:
				// The firework spawns one block above the player with all parsed effects and the
				// parsed power.
				Firework firework = player.getWorld().spawn(player.getLocation().add(0, 1, 0), Firework.class);
				FireworkMeta meta = firework.getFireworkMeta();
                meta.addEffects(fireWorkEffects);
                meta.setPower(power);
                firework.setFireworkMeta(meta);
                // A delay of 0 detonates at once; otherwise detonation is scheduled after that
                // many ticks, and skipped if the firework has already died or become invalid.
                if (delay == 0) {
                	firework.detonate();
                } else {
                	Bukkit.getScheduler().runTaskLater(plugin, ()-> {
                		if (!firework.isDead() && firework.isValid()) {
                			firework.detonate();
                		}
                	}, delay);
                }
                break;
			case JSON:
				if (plugin.debugMode)LocalUtils.logp("ProtocolLib is supported: "+AlonsoUtils.PluginUtils.hasProtocolLibSupport());
				// JSON output is sent only when ProtocolLib support is present; otherwise the
				// action does nothing.
				if (AlonsoUtils.PluginUtils.hasProtocolLibSupport()) {
					ProtocolLibUtils.sendJSON(player, LocalUtils.setPlaceholders(player, command));
				}
				break;
			case JSON_BROADCAST:
				if (plugin.debugMode)LocalUtils.logp("ProtocolLib is supported: "+AlonsoUtils.PluginUtils.hasProtocolLibSupport());
				if (AlonsoUtils.PluginUtils.hasProtocolLibSupport()) {
					ProtocolLibUtils.sendJSON(LocalUtils.setPlaceholders(player, command));
				}
				break;
			case JSON_WORLD_BROADCAST:
				if (plugin.debugMode)LocalUtils.logp("ProtocolLib is supported: "+AlonsoUtils.PluginUtils.hasProtocolLibSupport());
				if (AlonsoUtils.PluginUtils.hasProtocolLibSupport()) {
					ProtocolLibUtils.sendJSON(player.getWorld().getPlayers(), LocalUtils.setPlaceholders(player, command));
				}
				break;
			case BOOK:
				// Nothing happens unless NBT-API support exists and the book was found at load
				// time. The book data, with placeholders resolved, is merged as NBT into a fresh
				// written book and opened for the player. Any error is caught and logged, with a
				// full stack trace only in debug mode.
				if (AlonsoUtils.PluginUtils.hasNbtApiSupport()) {
					if(bookData != null) {
						try {
			        		ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
			                NBTItem nbtItem = new NBTItem(book,true);
			                nbtItem.mergeCompound(new NBTContainer(LocalUtils.setPlaceholders(player,bookData)));
			                if (!LocalUtils.openBook(player, book)) {
			                	LocalUtils.logp("Custom book couldn't be sent, make sure you have required dependencies. Join our discord server for support!");
			                }
				        } catch (Throwable ex) {
				        	if (plugin.debugMode) {
				        		LocalUtils.logp("Error creating custom book! You are reading the next stacktrace because debug mode is enabled.");
				        		ex.printStackTrace();
				        	} else {
				        		LocalUtils.logp("Error creating custom book! Error: "+ex.getMessage());
				        	}
				        }
					}
				}
				break;
		}
	}

	public CommandType getCommandType() {
		return commandType;
	}

	public CommandType.ConnectionType getConnectionType() {
		return connectionType;
	}
}
