package fr.teltabex.betclic.application.slidingmenu;

import com.google.common.base.Preconditions;

import java.util.ArrayList;

/** Element of the two levels Menu, optionally holding child elements. */
public class GroupItem {

	private Integer eventId;
	private Integer localeId;
	private Integer topCompetitionId;
	private String topCompetitionLabel;
	private Integer topCompetitionPosition;
	private Integer sportId;
	private String sportName;
	private String eventName;
	private Integer eventPosition;
	private boolean expanded;

	private ArrayList<GroupItem> eventsChildsGroupItems;

	@Override
	public Object clone() {
		return this.copy();
	}

	public boolean hasChildren() {
		return (this.eventsChildsGroupItems != null);
	}

	public int getChildCount() {
		return eventsChildsGroupItems == null ? 0 : eventsChildsGroupItems
				.size();
	}

	public void addChild(GroupItem item) {
		Preconditions.checkNotNull(item, "Item cannot be null at this stage");
		if (eventsChildsGroupItems == null) {
			eventsChildsGroupItems = new ArrayList<GroupItem>();

		}
		this.eventsChildsGroupItems.add(item);
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}

	public Integer getTopCompetitionId() {
		return topCompetitionId;
	}

	public void setTopCompetitionId(Integer topCompetitionId) {
		this.topCompetitionId = topCompetitionId;
	}

	public String getTopCompetitionLabel() {
		return topCompetitionLabel;
	}

	public void setTopCompetitionLabel(String topCompetitionLabel) {
		this.topCompetitionLabel = topCompetitionLabel;
	}

	public void setTopCompetitionPosition(Integer topCompetitionPosition) {
		this.topCompetitionPosition = topCompetitionPosition;
	}

	public Integer getSportId() {
		return sportId;
	}

	public void setSportId(Integer sportId) {
		this.sportId = sportId;
	}

	public void setEventPosition(Integer eventPosition) {
		this.eventPosition = eventPosition;
	}

	public ArrayList<GroupItem> getEventsChildsGroupItems() {
		return eventsChildsGroupItems;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return "GroupItem [eventId=" + eventId + ", localeId=" + localeId
				+ ", topCompetitionId=" + topCompetitionId
				+ ", topCompetitionLabel=" + topCompetitionLabel
				+ ", topCompetitionPosition=" + topCompetitionPosition
				+ ", sportId=" + sportId + ", sportName=" + sportName
				+ ", eventName=" + eventName + ", eventPosition="
				+ eventPosition + ", eventsChildsGroupItems="
				+ eventsChildsGroupItems + "]";
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public GroupItem copy() {
		GroupItem copy = new GroupItem();
		copy.setEventId(eventId);
		copy.setEventName(eventName);
		copy.setEventPosition(eventPosition);
		copy.setExpanded(expanded);
		copy.setLocaleId(localeId);
		copy.setSportId(sportId);
		copy.setSportName(sportName);
		copy.setTopCompetitionId(topCompetitionId);
		copy.setTopCompetitionLabel(topCompetitionLabel);
		copy.setTopCompetitionPosition(topCompetitionPosition);
		return copy;
	}
}
