/*
 * Checks a raw token against one kind of value. Each constant overrides isValid; the numeric ones
 * accept exactly what the matching parse method accepts and turn NumberFormatException into false.
 */
package fr.syvavia.utils.command;

public enum CommandArgumentType
{
	STRING
	{

		@Override
		public boolean isValid(String argument)
		{
			// Any token passes, including an empty one.
			return true;
		}
		
	},
	
	INT
	{

		@Override
		public boolean isValid(String argument)
		{
			try
			{
				// Values beyond int range, such as 3000000000, fail here but pass LONG.
				Integer.parseInt(argument);
				return true;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		
	},
	
	LONG
	{

		@Override
		public boolean isValid(String argument)
		{
			try
			{
				Long.parseLong(argument);
				return true;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		
	},
	
	FLOAT
	{

		@Override
		public boolean isValid(String argument)
		{
			try
			{
				Float.parseFloat(argument);
				return true;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		
	},

	DOUBLE
	{

		@Override
		public boolean isValid(String argument)
		{
			try
			{
				Double.parseDouble(argument);
				return true;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		
	};
	
	public abstract boolean isValid(String argument);
}
