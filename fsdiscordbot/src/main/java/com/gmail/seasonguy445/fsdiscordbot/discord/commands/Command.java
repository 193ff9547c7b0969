package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public interface Command {


    /**
     * Execute the command given the MessageReceivedEvent and the arguments parsed out
     * The arguments can be empty depending if the user specified arguments after the command.
     */
    void execute(MessageReceivedEvent e, String[] args);

    /**
     * Returns the name of the command. Should not contain the command prefix (ex. can be "play")
     */
    String getName();

    /**
     * Returns a very brief description of the command
     */
    String getDescription();

    /**
     * Returns a formatted description containing the name and description.
     */
    default String getFormmatedDescription(){
        return getName() + " - " + getDescription();
    }

}
