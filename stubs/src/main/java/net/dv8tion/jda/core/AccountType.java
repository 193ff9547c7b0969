// Stand-in for JDA 3, which no registry here serves: the kind of account that logs in.
package net.dv8tion.jda.core;

public enum AccountType {

	BOT;

}
