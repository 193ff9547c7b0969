/*
 * Passes the raw text of messages in one configured console channel to
 * BotCore.handleConsoleCommandProcess. getConsoleId holds a "guildId,channelId" pair. Private
 * messages, other channels, empty messages, webhook posts and the bot's own messages are ignored.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord;

import com.gmail.seasonguy445.fsdiscordbot.BotCore;

import net.dv8tion.jda.core.entities.ChannelType;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.events.message.MessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class ConsoleListener extends ListenerAdapter {

    private BotCore core;

    public ConsoleListener(BotCore core){
        this.core = core;
    }

    @Override
    public void onMessageReceived(MessageReceivedEvent event) {
        if(event.getChannelType() == ChannelType.PRIVATE){
            return;
        }

        if(core.getConsoleId() == null){
            return;
        }

        // split[0] is the guild id and split[1] the channel id. A value without a comma makes
        // split[1] throw ArrayIndexOutOfBoundsException.
        String[] split = core.getConsoleId().split(",");

        if(!split[0].equalsIgnoreCase(event.getGuild().getId()) || !split[1].equalsIgnoreCase(event.getTextChannel().getId())) {
            return;
        }

        Message m = event.getMessage();

        // Only the display text is tested for emptiness; the raw text is what gets run.
        if(m.getContentDisplay().isEmpty()){
            return;
        }

        // The webhook test comes first, so the member comparison is reached only for ordinary user
        // messages.
        if(m.isWebhookMessage() || m.getMember().equals(m.getGuild().getSelfMember())){
            return;
        }

        core.handleConsoleCommandProcess(m.getContentRaw());
    }
}
