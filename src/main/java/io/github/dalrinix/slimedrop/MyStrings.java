package io.github.dalrinix.slimedrop;

public class MyStrings {
    //MINECRAFT COLOR CODES
    
    public static String textColor = "§b"; //b is aqua
    public static String prefixColor = "§5"; //5 is dark purple
    public static String highlightColor = "§a"; //a is green
    /**
     * Ends with textColor, so any text appended after the prefix shows aqua.
     */
    public static String prefix = prefixColor + "[SlimeDrop] " + textColor;
}
