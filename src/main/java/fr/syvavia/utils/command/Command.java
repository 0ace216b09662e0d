/*
 * Root of a command tree: a name with aliases, an optional executer and child CommandNode
 * arguments, put together through CommandBuilder. launch and onTabComplete read the following
 * tokens from a StringAnalyzer. At each level they pick the first child whose match accepts the
 * token and pass the same analyzer down, so each level consumes its own tokens. getSyntaxs walks
 * the same tree to list every complete usage line.
 */
package fr.syvavia.utils.command;

import fr.syvavia.utils.StringAnalyzer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Consumer;

public class Command<C extends CommandContext, T extends TabCompleteContext>
{
	public final String name;
	private final Optional<String> description;
	private final Optional<Consumer<C>> executer;
	private final Set<String> aliasList;
	private final List<CommandNode<C, T>> argumentList;
	
	private Command(String name, Optional<String> description, Optional<Consumer<C>> executer, Set<String> aliasList, List<CommandNode<C, T>> argumentList)
	{
		this.name = name;
		this.description = description;
		this.executer = executer;
		this.aliasList = aliasList;
		this.argumentList = argumentList;
	}
	
	/**
	 * build always adds the name to aliasList, so the alias lookup alone would already match the
	 * name.
	 */
	public boolean match(String command)
	{
		return this.name.equals(command) || this.aliasList.contains(command);
	}
	
	/**
	 * Returns one line for each way the command can end. With name tp and an executer, plus one
	 * INT node kept as ONE that has an executer, it returns tp and tp <INT>. A leaf anywhere below
	 * without an executer makes this throw UnsupportedOperationException.
	 */
	public List<String> getSyntaxs()
	{
		List<String> output = new ArrayList<>();
		
		if (this.argumentList.isEmpty())
		{
			if (!this.executer.isPresent())
			{
				throw new UnsupportedOperationException("No executer implemented!");
			}
			output.add(this.name);
		}
		else
		{
			if (this.executer.isPresent())
				output.add(this.name);
			this.argumentList.forEach(argument -> {
				argument.getSyntaxs().forEach(syntax -> {
					output.add(String.format("%s %s", this.name, syntax));
				});
			});
		}
		
		return output;
	}
	
	public void launch(StringAnalyzer analyzer)
	{
		this.launch(null, analyzer);
	}
	
	public void launch(C context, StringAnalyzer analyzer)
	{
		// With a token left, the first child in insertion order that matches takes it. If no child
		// matches, the call throws Syntax not found, and a command with no children throws Too
		// Much Argument. The command's own executer runs only when no tokens remain.
		if (analyzer.hasNext())
		{
			String arg = analyzer.next();
			if (!this.argumentList.isEmpty())
			{
				for (CommandNode<C, T> node : this.argumentList)
				{
					if (node.match(arg))
					{
						List<String> inputArgs = new ArrayList<>();
						// ONE records the token alone. INFINITE records it joined with every
						// remaining token, which also empties the analyzer, so tokens hello world
						// give [hello world]. NO records nothing.
						if (node.getKeepArgumentType() == CommandKeepType.ONE)
							inputArgs.add(arg);
						else if (node.getKeepArgumentType() == CommandKeepType.INFINITE)
						{
							StringJoiner joiner = new StringJoiner(" ");
							joiner.add(arg);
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
		
		if (this.executer.isPresent())
			this.executer.get().accept(context);
		else
			throw new UnsupportedOperationException("No executer implemented!");
	}
	
	public List<String> onTabComplete(T context, StringAnalyzer analyzer)
	{
		if (analyzer.hasNext())
		{
			String arg = analyzer.next();
			if (!this.argumentList.isEmpty())
			{
				for (CommandNode<C, T> node : this.argumentList)
				{
					// Descends only when another token follows the matched one. For a last token,
					// matched or not, the suggestions of every direct child are returned, not
					// filtered by what was typed.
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
	
	public Optional<String> getDescription()
	{
		return description;
	}
	
	public static class CommandBuilder<C extends CommandContext, T extends TabCompleteContext>
	{
		private String name;
		private Optional<String> description;
		private Optional<Consumer<C>> executer;
		private Set<String> aliasList;
		private List<CommandNode<C, T>> argumentList;
		
		public CommandBuilder(String newName)
		{
			this.name = newName;
			this.description = Optional.empty();
			this.executer = Optional.empty();
			this.aliasList = new HashSet<>();
			this.argumentList = new ArrayList<>();
		}
		
		public CommandBuilder<C, T> setName(String newName)
		{
			this.name = newName;
			return this;
		}
		
		public CommandBuilder<C, T> setDescription(String newDescription)
		{
			this.description = Optional.ofNullable(newDescription);
			return this;
		}
		
		public CommandBuilder<C, T> setDescription(String separator, String... descriptions)
		{
			return this.setDescription(String.join(separator, descriptions));
		}
		
		public CommandBuilder<C, T> setDescription(String... descriptions)
		{
			return this.setDescription("\n", descriptions);
		}
		
		public CommandBuilder<C, T> setExecuter(Consumer<C> newExecuter)
		{
			this.executer = Optional.ofNullable(newExecuter);
			return this;
		}
		
		public CommandBuilder<C, T> addAlias(String newAlias)
		{
			this.aliasList.add(newAlias);
			return this;
		}
		
		public CommandBuilder<C, T> addArgument(CommandNode<C, T> newArgument)
		{
			this.argumentList.add(newArgument);
			return this;
		}
		
		public Command<C, T> build()
		{
			// The name is added at build time, so a name changed through setName is the one
			// recorded; the Command receives the builder's own set and list, not copies.
			this.aliasList.add(this.name);
			return new Command<>(this.name, this.description, this.executer, this.aliasList, this.argumentList);
		}
	}
	
}
