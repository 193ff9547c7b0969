/*
 * Routes prefixed guild messages to the registered commands. onMessageReceived drops private
 * messages, then handles bot-owned webhook posts by looking up the online player named as the
 * webhook author and rebuilding the event, via spoof, with that player's linked Discord user as
 * author. It then ignores the bot's own messages, splits the text on whitespace and runs every
 * command whose name matches the first word minus the prefix. Commands hold this listener so they
 * can read the command list and the BotCore.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord;

import com.gmail.seasonguy445.fsdiscordbot.BotCore;
import com.gmail.seasonguy445.fsdiscordbot.Core;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.Command;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.HelpCommand;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.InviteCommand;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.LinkCommand;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.NowPlayingCommand;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.PlayCommand;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.RemoveCommand;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.SetCommand;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.SkipCommand;
import com.gmail.seasonguy445.fsdiscordbot.discord.commands.UnlinkCommand;

import java.util.Arrays;
import java.util.List;

import net.dv8tion.jda.core.entities.ChannelType;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.User;
import net.dv8tion.jda.core.entities.impl.ReceivedMessage;
import net.dv8tion.jda.core.events.message.MessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandListener extends ListenerAdapter{

    /**
     * Array order is the order help lists commands. Field initializers run before the constructor
     * body, so a command constructor that called getBotCore() would get null; reading it later in
     * execute sees the set value.
     */
    private Command[] commands = new Command[]{
            new PlayCommand(this),
            new NowPlayingCommand(),
            new SkipCommand(this),
            new HelpCommand(this),
            new SetCommand(this),
            new InviteCommand(),
            new RemoveCommand(this),
            new LinkCommand(),
            new UnlinkCommand()
    };

    /**
     * The prefix itself is matched case-sensitively by startsWith, while the command name after it
     * is compared ignoring case, so with prefix "!" the text "!PLAY" still runs play.
     */
    private final String PREFIX;

    private final BotCore bCore;

    public CommandListener(BotCore bCore, String prefix){
        this.PREFIX = prefix;
        this.bCore = bCore;
    }

    @Override
    public void onMessageReceived(MessageReceivedEvent e) {
        if (e.getMessage().getContentRaw().startsWith(PREFIX)){
                if(e.getChannelType() == ChannelType.PRIVATE){
                return;
            }
            // webhook messages are relayed from Minecraft; act as the player's linked Discord user
            if(e.getMessage().isWebhookMessage()){
                // only a webhook that the bot made speaks for a player; a webhook message's author id is the webhook's
                String hookId = e.getAuthor().getId();
                Member self = e.getGuild().getSelfMember();
                // complete() waits for Discord to return the channel's webhook list before the
                // check goes on.
                if(e.getTextChannel().getWebhooks().complete().stream().noneMatch(hook -> hook.getId().equals(hookId) && hook.getOwner().equals(self))){
                    return;
                }
                // The webhook's author name is used as the player name. Bukkit.getPlayer gives
                // null when no such player is online, and both that and a missing or empty link
                // end handling silently.
                Player player = Bukkit.getPlayer(e.getAuthor().getName());
                String flakeid = player == null ? null : Core.getLinkManager().getLink(player);
                if(flakeid == null || flakeid.isEmpty()){
                    return;
                }
                try {
                    // getMemberById gives null when the linked user is not in this guild, so
                    // getUser throws the NullPointerException caught below and the message is
                    // dropped after logging.
                    User u = e.getMessage().getGuild().getMemberById(flakeid).getUser();
                    // From here e is the rebuilt event, so the self check and the commands see the
                    // linked user as author.
                    e = spoof(e, u);
                }catch (NullPointerException exw){
                    Bukkit.getLogger().info("Suppressed NPE : " + exw.getMessage());
                    return;
                }
            }
            if (e.getMessage().getMember().equals(e.getGuild().getSelfMember())){
                return;
            }
            String[] split = e.getMessage().getContentRaw().split("\\s+");
            // Example with prefix "!": "!play some song" splits into ["!play", "some", "song"], so
            // base is "play" and args is ["some", "song"]. A bare "!" gives an empty base.
            String base = split[0].substring(PREFIX.length(), split[0].length());
            final String[] args = new String[split.length - 1];
            for(int i = 1; i < split.length; i++) {
                args[i - 1] = split[i];
            }
            // Lambdas need an effectively final variable, and e may have been reassigned above.
            MessageReceivedEvent finalE = e;
            // Every command whose name matches runs, so two commands sharing a name would both
            // execute; no match does nothing.
            Arrays.asList(commands).stream().filter(c -> base.equalsIgnoreCase(c.getName())).forEach(c -> c.execute(finalE, args));
        }
    }


    public List<Command> getCommands(){
        return Arrays.asList(commands);
    }

    public BotCore getBotCore() {
        return bCore;
    }


    /**
     * Builds a copy of the received message with u as author, keeping its id, channel, type, raw
     * text, nonce, activity, creation time, reactions, attachments and embeds. The remaining flags
     * and fields are passed as false or null.
     */
    public MessageReceivedEvent spoof(MessageReceivedEvent event, User u) {
        // create new message (with customAuthor)
        ReceivedMessage fakeMessage = new ReceivedMessage(event.getMessage().getIdLong(), event.getMessage().getChannel(),
                event.getMessage().getType(), false, false, null,
                null, false, false, event.getMessage().getContentRaw(), event.getMessage().getNonce(), u,
                event.getMessage().getActivity(), event.getMessage().getCreationTime(), event.getMessage().getReactions(),
                event.getMessage().getAttachments(), event.getMessage().getEmbeds());

        return new MessageReceivedEvent(event.getJDA(), event.getMessageIdLong(), fakeMessage);
    }
}
