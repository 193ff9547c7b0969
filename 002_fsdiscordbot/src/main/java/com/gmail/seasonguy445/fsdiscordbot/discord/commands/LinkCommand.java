package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.Core;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class LinkCommand implements Command{

    @Override
    public void execute(MessageReceivedEvent e, String[] args) {
        if(args.length == 0){
            CordUtil.msg(e, e.getMember().getAsMention() + " you must specify a Minecraft user name!");
            return;
        }
        String name = args[0];
        String salt = Core.getLinkManager().request(e.getMember(), name);
        CordUtil.msg(e, e.getMember().getAsMention() + " You need to confirm through your Direct Messages");
        e.getMember().getUser().openPrivateChannel().queue(pc -> {
            pc.sendMessage("Please do /link <below> in your Minecraft game. Do not share.").queue();
            pc.sendMessage(salt).queue();
        });
    }

    @Override
    public String getName() {
        return "link";
    }

    @Override
    public String getDescription() {
        return "link to minecraft account";
    }
}
