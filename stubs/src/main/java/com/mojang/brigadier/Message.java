// Stand-in for Brigadier's Message: any text a command error or tooltip carries.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
