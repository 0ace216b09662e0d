/*
 * One argument position in a command tree. A value kind and an optional predicate decide whether a
 * token fits, a keep mode decides whether it is recorded, and child nodes handle the tokens after
 * it. Command and parent nodes call match and then launch with a list of recorded tokens that
 * grows along the way, and that list reaches the executer of the node where the tokens run out.
 * onTabComplete and getSyntaxs recurse over the same children, and CommandNodeBuilder supplies the
 * defaults.
 */
package fr.syvavia.utils.command;

import com.google.common.collect.Lists;

import fr.syvavia.utils.StringAnalyzer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class CommandNode<C extends CommandContext, T extends TabCompleteContext>
{
	private final CommandArgumentType argumentType;
	/**
	 * Applied only after argumentType accepts the token, so both checks must pass.
	 */
	private final Optional<Predicate<String>> matcher;
	/**
	 * Label that getSyntaxs shows in place of the type name.
	 */
	private final Optional<String> displayType;
	private final CommandKeepType keepArgumentType;
	private final Optional<BiConsumer<C, List<String>>> executer;
	private final Function<T, List<String>> tabCompleter;
	private final List<CommandNode<C, T>> argumentList;
	
	private CommandNode(CommandArgumentType argumentType, Optional<Predicate<String>> matcher, Optional<String> displayType, CommandKeepType keepArgumentType, Optional<BiConsumer<C, List<String>>> executer, Function<T, List<String>> tabCompleter, List<CommandNode<C, T>> argumentList)
	{
		this.argumentType = argumentType;
		this.matcher = matcher;
		this.displayType = displayType;
		this.keepArgumentType = keepArgumentType;
		this.executer = executer;
		this.tabCompleter = tabCompleter;
		this.argumentList = argumentList;
	}
	
	boolean match(String argument)
	{
		if (this.argumentType.isValid(argument))
		{
			if (this.matcher.isPresent())
			{
				return this.matcher.get().test(argument);
			}
			return true;
		}
		return false;
	}
	
	CommandKeepType getKeepArgumentType()
	{
		return this.keepArgumentType;
	}
	
	/**
	 * inputArgs already holds whatever the caller recorded for this node's token under its keep
	 * mode, and the same list object is extended and passed down. For example, take an INT node
	 * kept as ONE whose INT child is also kept as ONE and has an executer: tokens 3 7 leave [3, 7]
	 * for that child's executer.
	 */
	void launch(C context, StringAnalyzer analyzer, List<String> inputArgs)
	{
		if (analyzer.hasNext())
		{
			String newArg = analyzer.next();
			if (!this.argumentList.isEmpty())
			{
				for (CommandNode<C, T> node : this.argumentList)
				{
					if (node.match(newArg))
					{
						// The child's keep mode is applied here, before recursing, in the same way
						// Command.launch does it.
						if (node.keepArgumentType == CommandKeepType.ONE)
							inputArgs.add(newArg);
						else if (node.keepArgumentType == CommandKeepType.INFINITE)
						{
							StringJoiner joiner = new StringJoiner(" ");
							joiner.add(newArg);
							// After nextAll the analyzer is empty, so the INFINITE child goes
							// straight to its own executer.
							if (analyzer.hasNext())
								joiner.add(analyzer.nextAll(" "));
							inputArgs.add(joiner.toString());
						}
						
						node.launch(context, analyzer, inputArgs);
						return;
					}
				}
				throw new IllegalArgumentException("Syntax not found!");
			}
			throw new IllegalArgumentException("Too Much Argument!");
		}

		
		// Reached when no tokens remain; a node without an executer here makes the whole command
		// line fail.
		if (this.executer.isPresent())
			this.executer.get().accept(context, inputArgs);
		else
			throw new UnsupportedOperationException("No executer implemented!");
	}
	
	List<String> onTabComplete(T context, StringAnalyzer analyzer)
	{
		if (analyzer.hasNext())
		{
			String arg = analyzer.next();
			if (!this.argumentList.isEmpty())
			{
				for (CommandNode<C, T> node : this.argumentList)
				{
					// Same rule as Command.onTabComplete: only a matched token with more input
					// after it leads one level deeper.
					if (node.match(arg) && analyzer.hasNext())
						return node.onTabComplete(context, analyzer);
				}
			}
		}
		
		List<String> tabCompleteList = new ArrayList<>();
		
		for (CommandNode<C, T> node : argumentList)
		{
			tabCompleteList.addAll(node.getTabComplete(context));
		}
		
		
		return tabCompleteList;
	}
	
	
	/**
	 * Called on each child by the parent's onTabComplete; the builder's default completer returns
	 * a new empty list.
	 */
	public List<String> getTabComplete(T context)
	{
		return this.tabCompleter.apply(context);
	}
	
	public List<String> getSyntaxs()
	{
		List<String> output = new ArrayList<>();
		
		String nodeName;
		
		// NO shows the bare label, which suits literal keywords; ONE wraps it as <label> and
		// INFINITE as <label...>. Without a display type the enum name is used, so an INT node
		// kept as ONE prints <INT>.
		if (this.keepArgumentType == CommandKeepType.NO)
		{
			nodeName = this.displayType.orElse(this.argumentType.name());
		}
		else if (this.keepArgumentType == CommandKeepType.ONE)
		{
			nodeName = String.format("<%s>", this.displayType.orElse(this.argumentType.name()));
		}
		else if (this.keepArgumentType == CommandKeepType.INFINITE)
		{
			nodeName = String.format("<%s...>", this.displayType.orElse(this.argumentType.name()));
		}
		else
		{
			throw new IllegalArgumentException(String.format("Unknown keep type '%s'", this.keepArgumentType.name()));
		}
		
		// A leaf must have an executer or this throws. An inner node lists itself only when it has
		// one, and then lists each child syntax prefixed by its own label.
		if (this.argumentList.isEmpty())
		{
			if (!this.executer.isPresent())
			{
				throw new UnsupportedOperationException("No executer implemented!");
			}
			output.add(nodeName);
		}
		else
		{
			if (this.executer.isPresent())
				output.add(nodeName);
			this.argumentList.forEach(argument -> {
				argument.getSyntaxs().forEach(syntax -> {
					output.add(nodeName + " " + syntax);
				});
			});
		}
		
		return output;
	}
	
	public static class CommandNodeBuilder<C extends CommandContext, T extends TabCompleteContext>
	{
		private CommandArgumentType argumentType;
		private Optional<Predicate<String>> matcher;
		private Optional<String> displayType;
		private CommandKeepType keepArgumentType;
		private Optional<BiConsumer<C, List<String>>> executer;
		private Function<T, List<String>> tabCompleter;
		private List<CommandNode<C, T>> argumentList;
		
		public CommandNodeBuilder(CommandArgumentType type)
		{
			this.argumentType = type;
			this.matcher = Optional.empty();
			this.displayType = Optional.empty();
			// Defaults: no predicate, no display label, keep mode NO, no executer, and a completer
			// that returns an empty list.
			this.keepArgumentType = CommandKeepType.NO;
			this.executer = Optional.empty();
			this.tabCompleter = (context) -> {return new ArrayList<>();};
			this.argumentList = new ArrayList<>();
		}
		
		public CommandNodeBuilder<C, T> setType(CommandArgumentType newType)
		{
			this.argumentType = newType;
			return this;
		}

		public CommandNodeBuilder<C, T> setMatcher(Predicate<String> predicate)
		{
			this.matcher = Optional.ofNullable(predicate);
			return this;
		}
		
		public CommandNodeBuilder<C, T> setMatcher(Pattern regex)
		{
			// matches requires the whole token to fit the pattern, not just part of it.
			this.setMatcher((argument) -> {return regex.matcher(argument).matches();});
			return this;
		}
		
		public CommandNodeBuilder<C, T> setMatcher(String match)
		{
			// An invalid expression throws PatternSyntaxException when setMatcher is called, not
			// later while matching.
			this.setMatcher(Pattern.compile(match));
			return this;
		}
		
		public CommandNodeBuilder<C, T> setDisplayType(String display)
		{
			this.displayType = Optional.ofNullable(display);
			return this;
		}
		
		public CommandNodeBuilder<C, T> setArgumentKeepingMode(CommandKeepType argumentKeepType)
		{
			this.keepArgumentType = argumentKeepType;
			return this;
		}
		
		public CommandNodeBuilder<C, T> setExecuter(BiConsumer<C, List<String>> newExecuter)
		{
			this.executer = Optional.ofNullable(newExecuter);
			return this;
		}
		
		public CommandNodeBuilder<C, T> setTabCompleter(String... tabArguments)
		{
			// Each call of the completer returns a fresh ArrayList holding the given strings, so
			// callers may add to it.
			this.tabCompleter = (context -> {return Lists.newArrayList(tabArguments);});
			return this;
		}
		
		
		public CommandNodeBuilder<C, T> setTabCompleter(Function<T, List<String>> newTabCompleter)
		{
			this.tabCompleter = newTabCompleter;
			return this;
		}
		
		public CommandNodeBuilder<C, T> addArgument(CommandNode<C, T> argument)
		{
			this.argumentList.add(argument);
			return this;
		}
		
		public CommandNode<C, T> build()
		{
			// The node receives the builder's argument list itself, not a copy.
			return new CommandNode<>(this.argumentType, this.matcher, this.displayType, this.keepArgumentType,
					this.executer, this.tabCompleter, this.argumentList);
		}
	}
	

}
