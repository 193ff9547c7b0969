/*
 * Replies with one "name - description" line for each command the listener holds, in array order.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.discord.CommandListener;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class HelpCommand implements Command{

    private CommandListener listener;

    public HelpCommand(CommandListener listener){
        this.listener = listener;
    }

    @Override
    public void execute(MessageReceivedEvent e, String[] args) {

        // String concatenation builds text such as "help - List commands\ninvite - invite link\n",
        // and trim then removes the final newline.
        String s = "";

        for(Command c : listener.getCommands()){
            s += c.getFormmatedDescription() + "\n";
        }

        CordUtil.msg(e, s.trim());
    }

    @Override
    public String getName() {
        return "help";
    }

    @Override
    public String getDescription() {
        return "List commands";
    }
}
