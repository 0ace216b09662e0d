/*
 * Builds one command tree and drives it word by word through StringAnalyzer. The root command
 * give, alias g, runs on its own or branches on a matching first word. The item branch leads to an
 * INT count kept singly, and the say branch leads to a STRING text that keeps every remaining
 * word. Each executer appends to calls, so the list shows the exact dispatch order and the
 * arguments received.
 */
package fr.syvavia.utils.command;

import static org.junit.jupiter.api.Assertions.*;

import fr.syvavia.utils.StringAnalyzer;
import fr.syvavia.utils.command.Command.CommandBuilder;
import fr.syvavia.utils.command.CommandNode.CommandNodeBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest
{
	/**
	 * Shared log of executer calls; JUnit builds a fresh test instance for each test, so every
	 * test starts with it empty.
	 */
	final List<String> calls = new ArrayList<>();
	
	final Command<CommandContext, TabCompleteContext> give = new CommandBuilder<CommandContext, TabCompleteContext>("give")
			.addAlias("g")
			.setExecuter(context -> calls.add("give"))
			.addArgument(new CommandNodeBuilder<CommandContext, TabCompleteContext>(CommandArgumentType.STRING)
					.setMatcher("item").setDisplayType("item").setTabCompleter("item")
					.addArgument(new CommandNodeBuilder<CommandContext, TabCompleteContext>(CommandArgumentType.INT)
							.setDisplayType("count").setArgumentKeepingMode(CommandKeepType.ONE).setTabCompleter("1", "64")
							.setExecuter((context, args) -> calls.addAll(args)).build())
					.build())
			.addArgument(new CommandNodeBuilder<CommandContext, TabCompleteContext>(CommandArgumentType.STRING)
					.setMatcher("say").setDisplayType("say").setTabCompleter("say")
					.addArgument(new CommandNodeBuilder<CommandContext, TabCompleteContext>(CommandArgumentType.STRING)
							.setDisplayType("text").setArgumentKeepingMode(CommandKeepType.INFINITE)
							.setExecuter((context, args) -> calls.addAll(args)).build())
					.build())
			.build();
	
	/**
	 * Matches the first word by name or alias, then launches the command with the rest.
	 */
	private void run(String... words)
	{
		StringAnalyzer analyzer = new StringAnalyzer(words);
		// next consumes the name or alias, so launch starts from the first argument.
		assertTrue(give.match(analyzer.next()));
		give.launch(analyzer);
	}
	
	@Test
	void dispatchesToTheMatchingNodeWithItsKeptWords()
	{
		run("give");
		run("give", "item", "5");
		run("g", "say", "hello");
		run("give", "say", "hello", "world");
		// The say branch joins its kept words with a space, so two words arrive as one string.
		assertEquals(List.of("give", "5", "hello", "hello world"), calls);
		assertFalse(give.match("take"));
	}
	
	@Test
	void listsUsageAndCompletesEachDepth()
	{
		// Nodes without a matcher show as their display type in angle brackets, with an ellipsis
		// for the one that keeps every word.
		assertEquals(List.of("give", "give item <count>", "give say <text...>"), give.getSyntaxs());
		assertEquals(List.of("item", "say"), give.onTabComplete(null, new StringAnalyzer("")));
		// The trailing empty word is the one being completed, so the single word before it reaches
		// the count level.
		assertEquals(List.of("1", "64"), give.onTabComplete(null, new StringAnalyzer("item", "")));
	}
	
	@Test
	void refusesWordsTheTreeDoesNotTake()
	{
		assertEquals("Syntax not found!", assertThrows(IllegalArgumentException.class, () -> run("give", "take")).getMessage());
		// five fails the INT check, so no child of item matches.
		assertEquals("Syntax not found!", assertThrows(IllegalArgumentException.class, () -> run("give", "item", "five")).getMessage());
		assertEquals("Too Much Argument!", assertThrows(IllegalArgumentException.class, () -> run("give", "item", "5", "6")).getMessage());
		// The item node exists but carries no executer of its own.
		assertEquals("No executer implemented!", assertThrows(UnsupportedOperationException.class, () -> run("give", "item")).getMessage());
		assertTrue(calls.isEmpty());
	}
	
	@Test
	void numericTypesAcceptOnlyWhatParses()
	{
		assertTrue(CommandArgumentType.INT.isValid("-12"));
		assertFalse(CommandArgumentType.INT.isValid("2147483648"));
		assertTrue(CommandArgumentType.LONG.isValid("2147483648"));
		assertFalse(CommandArgumentType.LONG.isValid("1.5"));
		assertTrue(CommandArgumentType.FLOAT.isValid("1.5"));
		assertFalse(CommandArgumentType.FLOAT.isValid("x"));
		assertTrue(CommandArgumentType.DOUBLE.isValid("1e3"));
		assertFalse(CommandArgumentType.DOUBLE.isValid("1,5"));
	}
}
