/*
 * Mutable holder of a sport's numeric id and caption; SportCalendarUtils matches sports by id
 * alone.
 */
package fr.teltabex.betclic.screen.calendar.cursor;

public class Sport
{
	private int id;
	private String caption;

	public void setId(int pSportId)
	{
		this.id = pSportId;

	}

	public int getId()
	{
		return id;
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String pSportCaption)
	{
		caption = pSportCaption;

	}

}
