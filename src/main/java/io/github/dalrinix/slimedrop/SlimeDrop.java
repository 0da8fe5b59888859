/*
 * Drops a configured item stack when a slime splits, by a percentage chance, for a killer who has
 * the slimedrop.drop permission or is op, and lets senders with slimedrop.configure or op change
 * the settings by command. onEnable writes the default config if it is missing, caches its values
 * into fields through initConfigVars, and then registers this class as its own listener;
 * onSlimeSplit reads those cached fields on each split. Each set subcommand writes the new value
 * into the in-memory config and calls initConfigVars again so the fields follow it, while the file
 * itself is only written by saveConfig in onDisable.
 */
package io.github.dalrinix.slimedrop;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.SlimeSplitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class SlimeDrop extends JavaPlugin implements Listener {
    //inits that are loaded with onEnable
    private double chance;
    /**
     * Cached copies of the config keys amount, enablesucceed, enablefail, messagesucceed,
     * messagefail and item, with dropchance held in chance; they only hold real values after
     * initConfigVars has run.
     */
    private int amount;
    private boolean enableSucceed;
    private boolean enableFail;
    private String messageSucceed;
    private String messageFail;
    /**
     * Its stack size is overwritten by amount before each drop, so the drop count comes from the
     * amount key rather than from the stack saved under item.
     */
    private ItemStack item;
    
    @Override
    public void onEnable(){
        //initialize the config.yml file if it does not exist yet
        this.saveDefaultConfig();
        
        //import config values and make them accessible to the code
        initConfigVars();
        
        // Registered after initConfigVars, so no split is handled before the fields hold config
        // values; this instance is passed twice because it is both the listener and the owning
        // plugin.
        this.getServer().getPluginManager().registerEvents(this, this);
    }
    
    @Override
    public void onDisable(){
        // Writes the in-memory config, including every change made by the set commands, to
        // config.yml; until this runs those changes exist only in memory.
        saveConfig();
    }
    
    
    //MAIN PROCESSES HANDLED
    
    @EventHandler(priority = EventPriority.MONITOR) //monitor: so other plugins are off the chance to change the outcome first
    public void onSlimeSplit(SlimeSplitEvent event){
        // A split already cancelled by an earlier listener skips everything here, including the
        // custom event and the disableSlimeSplit check.
        if(!event.isCancelled()){
            //Call slime drop event; if it gets cancelled, nothing is dropped
            SlimeDropEvent slimeDrop = new SlimeDropEvent();
            // Other listeners receive the SlimeDropEvent synchronously and may cancel it; its
            // state is read below only after callEvent returns.
            Bukkit.getServer().getPluginManager().callEvent(slimeDrop);

            
            // getKiller is null when no player killed the slime, and the check below then gives no
            // drop and no message.
            Player player = event.getEntity().getKiller();


            // Unlike the other settings, this key is read straight from the config on each split
            // rather than cached, and it applies whether or not anything drops.
            if(getConfig().getBoolean("disableSlimeSplit")){
                event.setCancelled(true);
            }

            // if the drop event was not cancelled and there is a killer with 'slimedrop.drop' permission
            if (!slimeDrop.isCancelled() && player != null && (player.hasPermission("slimedrop.drop") || player.isOp())) {
                // chance is a percentage: Math.random()*100 lies in [0,100), so with chance 25 a
                // roll of 24.9 drops and 25.0 does not; chance 0 or below never drops and 100 or
                // above always drops.
                if (Math.random() * 100 < chance) {
                    // Setting the size here each time means a changed amount takes effect on the
                    // very next split.
                    item.setAmount(amount); 
                    event.getEntity().getWorld().dropItem(event.getEntity().getLocation(), item);
                    if (enableSucceed){
                        // getKiller returns the same non-null player checked above; messageSucceed
                        // already carries the colored prefix added in initConfigVars.
                        event.getEntity().getKiller().sendMessage(messageSucceed);
                    }
                } else {
                    if (enableFail){
                        event.getEntity().getKiller().sendMessage(messageFail);
                    }
                }
            }  
        }
    }
    
    
    //KEEPING CONFIG VALUES ACCESSIBLE IN PROGRAM
    public void initConfigVars(){
        //init config values
        chance = getConfig().getDouble("dropchance");
        // A missing boolean key reads as false and a missing number as 0 unless a default is
        // present.
        enableSucceed = getConfig().getBoolean("enablesucceed");
        enableFail = getConfig().getBoolean("enablefail");
        
        amount = getConfig().getInt("amount");

        //colored prefix for messages (see MyStrings class)
        messageSucceed = MyStrings.prefix + getConfig().getString("messagesucceed");
        // The prefix is prepended here, so the config keeps the plain text while the fields, the
        // chat messages and the settings listing use the prefixed form.
        messageFail = MyStrings.prefix + getConfig().getString("messagefail");

        //init item
        item = getConfig().getItemStack("item");
    }
    
    
    
    
    //CONFIG SET COMMANDS
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
        //this is the HELP command
        if(cmd.getName().equalsIgnoreCase("SlimeDrop") && args.length == 1 && args[0].equalsIgnoreCase("help")
                && (sender.hasPermission("slimedrop.configure") || sender.isOp())) {
            // Help is only answered for exactly one argument and a sender with slimedrop.configure
            // or op; anyone else falls through to return false.
            sender.sendMessage(MyStrings.prefix + MyStrings.highlightColor + "SlimeDrop" + MyStrings.textColor + " is a plugin that makes an item/items drop when a slime is split in smaller slimes.");
            sender.sendMessage(MyStrings.prefix + "Made by " + MyStrings.highlightColor + "PluginMaker" + MyStrings.textColor + ". Version: " + MyStrings.highlightColor + this.getDescription().getVersion());
            sender.sendMessage(MyStrings.prefix + MyStrings.highlightColor + "\"/SlimeDrop set <config variable> <value>\""
                    + MyStrings.textColor + " to change the settings of the plugin.");
            sender.sendMessage(MyStrings.prefix + "/slimedrop set" + MyStrings.highlightColor + " dropchance " + MyStrings.textColor + "<number>");
            sender.sendMessage(MyStrings.prefix + "/slimedrop set" + MyStrings.highlightColor + " item " + MyStrings.textColor + "hand");
            sender.sendMessage(MyStrings.prefix + "/slimedrop set" + MyStrings.highlightColor + " amount " + MyStrings.textColor + "<number>");
            sender.sendMessage(MyStrings.prefix + "/slimedrop set" + MyStrings.highlightColor + " enableSucceed " + MyStrings.textColor + "true/false");
            sender.sendMessage(MyStrings.prefix + "/slimedrop set" + MyStrings.highlightColor + " enableFail " + MyStrings.textColor + "true/false");
            sender.sendMessage(MyStrings.prefix + "/slimedrop set" + MyStrings.highlightColor + " messageSucceed " + MyStrings.textColor + "<sentence>");
            sender.sendMessage(MyStrings.prefix + "/slimedrop set" + MyStrings.highlightColor + " messageFail " + MyStrings.textColor + "<sentence>");
            sender.sendMessage(MyStrings.prefix + "/slimedrop " + MyStrings.highlightColor + "settings");
            return true;
        }

        
        // Lists the cached fields rather than the config, so it shows the values as last loaded by
        // initConfigVars.
        if(cmd.getName().equalsIgnoreCase("SlimeDrop") && args.length == 1 && args[0].equalsIgnoreCase("settings")
                && (sender.hasPermission("slimedrop.configure") || sender.isOp())) {
            sender.sendMessage(MyStrings.prefix + "Dropchance: " + MyStrings.highlightColor + chance);
            // Requires an item stack to be loaded under the item key, since getType is called on
            // it directly.
            sender.sendMessage(MyStrings.prefix + "Item: " + MyStrings.highlightColor + item.getType().name());
            sender.sendMessage(MyStrings.prefix + "Amount: " + MyStrings.highlightColor + amount);
            sender.sendMessage(MyStrings.prefix + "EnableSucceed: " + MyStrings.highlightColor + enableSucceed);
            sender.sendMessage(MyStrings.prefix + "EnableFail: " + MyStrings.highlightColor + enableFail);
            sender.sendMessage(MyStrings.prefix + "MessageSucceed: " + MyStrings.highlightColor + messageSucceed);
            sender.sendMessage(MyStrings.prefix + "MessageFail: " + MyStrings.highlightColor + messageFail); 
            return true;
        }
        
        
        //CONFIG SET COMMANDS: length 3 only
        if(cmd.getName().equalsIgnoreCase("SlimeDrop") && args.length == 3 && args[0].equalsIgnoreCase("set")
                && (sender.hasPermission("slimedrop.configure") || sender.isOp())) {

            
            //SET DROPCHANCE
            if (args[1].equalsIgnoreCase("dropchance")) {
                // Double.parseDouble throws NumberFormatException on text such as ten, and the
                // config is then left unchanged; any parsable double is accepted, including values
                // outside 0 to 100.
                try{
                    getConfig().set("dropchance", Double.parseDouble(args[2]));
                }  catch(Exception E){
                    sender.sendMessage(MyStrings.prefix + "Invalid value.");
                    return true;
                }
                // Reloads every cached field from the config so chance holds the new value before
                // it is echoed back.
                initConfigVars();
                sender.sendMessage(MyStrings.prefix + "Drop chance: " + MyStrings.highlightColor + chance);
                return true;
            }


            //SET ITEM
            if(args[1].equalsIgnoreCase("item") && args[2].equalsIgnoreCase("hand")){
                // Only a player has a hand; any other sender, such as the console, gets the
                // message below and nothing changes.
                if(sender instanceof Player){
                    // Comparing type names rejects an empty hand, whose type is AIR.
                    if(((Player)sender).getItemInHand().getType().name().equalsIgnoreCase(Material.AIR.name())){
                        sender.sendMessage(MyStrings.prefix + "You must have an item in your hand.");
                        return true;
                    }
                    // Stores the held stack as the drop template; its own count is replaced by
                    // amount at drop time.
                    getConfig().set("item", ((Player)sender).getItemInHand());
                    initConfigVars();
                    sender.sendMessage(MyStrings.prefix + "Item drop: " + MyStrings.highlightColor + item.getType().name());
                    return true;
                }else {
                    sender.sendMessage(MyStrings.prefix + "Hand is empty.");
                    return true;
                }

            }
            

            //SET AMOUNT
            if (args[1].equalsIgnoreCase("amount")) {
                try{
                    // Integer.parseInt rejects non-integers and values beyond int range, leaving
                    // the stored amount unchanged.
                    getConfig().set("amount", Integer.parseInt(args[2]));
                } catch(Exception E){
                    sender.sendMessage(MyStrings.prefix + "Invalid value.");
                    return true;
                }

                initConfigVars();
                sender.sendMessage(MyStrings.prefix + "Drop amount: " + MyStrings.highlightColor + amount);
                return true;
            }

                
            //ENABLE SUCCESS MESSAGES
            if (args[1].equalsIgnoreCase("enablesucceed")) {
                try{
                    // Boolean.parseBoolean turns any text other than a case-insensitive true into
                    // false, so yes switches the messages off.
                    getConfig().set("enablesucceed", Boolean.parseBoolean(args[2]));
                }  catch(Exception E){
                    sender.sendMessage(MyStrings.prefix + "Invalid value.");
                    return true;
                }
                initConfigVars();
                sender.sendMessage(MyStrings.prefix + "Succeed messages: " + MyStrings.highlightColor + enableSucceed);
                return true;
            }
            
            //ENABLE FAIL MESSAGES
            if (args[1].equalsIgnoreCase("enablefail")) {
                try{
                    // Parsed the same way as enablesucceed: only true, in any letter case, turns
                    // fail messages on.
                    getConfig().set("enablefail", Boolean.parseBoolean(args[2]));
                }  catch(Exception E){
                    sender.sendMessage(MyStrings.prefix + "Invalid value.");
                    return true;
                }
                initConfigVars();
                sender.sendMessage(MyStrings.prefix + "Fail messages: " + MyStrings.highlightColor + enableFail);
                return true;
            }
        }


        //CONFIG SET COMMANDS: length 3 or more, with string argument
        if(cmd.getName().equalsIgnoreCase("SlimeDrop") && args.length >= 3 && args[0].equalsIgnoreCase("set")
                && (sender.hasPermission("slimedrop.configure") || sender.isOp())) {

                
            //SET SUCCEED MESSAGE
            if (args[1].equalsIgnoreCase("messagesucceed")) {
                //reconstruct string from arguments array
                String message = "";
                // Joins args[2] onward with single spaces: /slimedrop set messageSucceed Nice
                // drop! arrives as set, messageSucceed, Nice, drop! and is stored as Nice drop!.
                for (int x = 2; x < args.length; x++) {
                    if (x > 2) {
                        message += " ";
                    }
                    message += args[x];
                }

                // A one-word message such as set messagesucceed hi also arrives here, because the
                // length-3 block above matched none of its subcommands and fell through.
                getConfig().set("messagesucceed", message);
                initConfigVars();
                sender.sendMessage(MyStrings.prefix + "Succeed message: \"" + MyStrings.highlightColor + messageSucceed + MyStrings.textColor + "\".");
                return true;
            }
                
            //SET FAIL MESSAGE
            if (args[1].equalsIgnoreCase("messagefail")) {
                //reconstruct string from arguments array
                String message = "";
                // Same joining as for the succeed message, starting at args[2] and inserting a
                // space only before the second and later words.
                for (int x = 2; x < args.length; x++) {
                    if (x > 2) {
                        message += " ";
                    }
                    message += args[x];
                }
                    
                // Stored without the prefix; initConfigVars adds it to messageFail, so the echo
                // below shows the prefixed text.
                getConfig().set("messagefail", message);
                initConfigVars();
                sender.sendMessage(MyStrings.prefix + "Fail message: \"" + MyStrings.highlightColor + messageFail + MyStrings.textColor + "\".");
                return true;
            }
        }

        //if nothing was called
        return false;
    }

}
