/*
 * Collects the field-name keys, numeric codes and a few resource-name helpers that the model layer
 * shares, as one final holder class with a nested static class per entity, table or list. Most
 * nested classes declare lowercase String constants whose values spell their own identifiers, plus
 * an entityName() that returns the nested class's simple name; many also offer columnName(field),
 * which passes entityName() and a field to UnderscoreJoiner.join. Sport and TopCompetitions also
 * turn a sport id into a drawable resource name, zero-padding the number to three digits when
 * GlobalSettingsManager.usesPaddedResourceNames() is true, and resolve that name through
 * ResourceUtils or Resources.getIdentifier. No mutable state is kept here: every member is a
 * static final constant, an immutable list or a static method.
 */
package fr.teltabex.betclic.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import fr.teltabex.betclic.navigation.UnderscoreJoiner;
import fr.teltabex.betclic.image.ResourceUtils;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Final and made only of static members, so callers always go through a nested class, as in
 * M.Sport.ID_TENNIS or M.Article.entityName(). Several nested classes repeat the same keys and
 * codes under their own names, so a value changed in one class is not picked up by the others.
 */
public final class M
{
    /**
     * Three-valued direction marker. ordinal() follows declaration order, CONSTANT 0, UP 1 and
     * DOWN 2, so inserting or reordering constants shifts those ordinals for any caller that uses
     * them. Renaming a constant changes its name() and what valueOf() accepts.
     */
    public enum Trend
    {
        CONSTANT,
        UP,
        DOWN;
    }

    /**
     * Two distinct store names are declared side by side. Nothing in this class chooses between
     * them, so that choice is left to callers.
     */
    public static final String DATABASE_NAME     = "BetClic";
    public static final String DATABASE_NAME_V3  = "BetClicV3";

    /**
     * The constant names feed resource lookups: Sport.iconDrawable and
     * Sport.iconDrawableRessouuceId call toString().toLowerCase() on the value, so MEDIUM becomes
     * the suffix medium in a name such as drawable/sport_4_icon_medium. Renaming or adding a
     * constant therefore changes or adds the drawable names those methods look up, and the
     * resources have to follow.
     */
    public enum Resolution
    {
        SMALL, MEDIUM, LARGE
    }

    /**
     * Keys for a named list of articles, with the usual entityName and columnName pair.
     * NAME_CAROUSEL differs from the other constants: its value articlesCarousel does not spell
     * its identifier, so it is a list-name value to compare against, not a field key.
     */
    public static final class ArticleList
    {
        /**
         * Each lowercase constant's value matches its identifier. The string, not the Java name,
         * is what callers receive at runtime, so renaming the identifier leaves behaviour
         * unchanged while editing the string changes the key itself.
         */
        public static final String    articles = "articles";
        public static final String      name = "name";
        public static final String      localeId = "localeId";
        
        /**
         * A value for the name field rather than a key; code that filters on ArticleList.name can
         * compare against it.
         */
        public static final String      NAME_CAROUSEL = "articlesCarousel";

        /**
         * Class.getSimpleName() returns the bare nested class name, here ArticleList, with neither
         * M nor the package in front. Renaming the class therefore changes this string and every
         * column name built from it through columnName.
         */
        public static final String entityName()
        {
            return ArticleList.class.getSimpleName();
        }

        /**
         * Passes entityName() first and the given field second to UnderscoreJoiner.join, so
         * columnName(ArticleList.localeId) hands it ArticleList and localeId. The joiner decides
         * the separator and how a null or empty field is handled; this method adds no checks of
         * its own.
         */
        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Field keys of an article. photoURL here ends in capital URL while ArticlesTable uses
     * photoUrl; the two strings differ, so a key taken from one class does not match data keyed by
     * the other.
     */
    public static final class Article
    {
        public static final String    title  = "title";
        public static final String    title2 = "title2";
        public static final String    photoURL = "photoURL";
        public static final String    articleType = "articleType";
        public static final String    isLive = "isLive";
        public static final String    text = "text";
        public static final String    id = "id";
        /**
         * articleLists, match and selections share their names with the ArticleList, Match and
         * Selection classes, while importance and isLive are plain value keys.
         */
        public static final String   articleLists = "articleLists";
        public static final String   match = "match";
        public static final String   selections = "selections";
        public static final String   importance = "importance";
        /**
         * localeId appears in almost every class here, each time with the same value localeId, so
         * a caller may use any class's copy of it and get the same string.
         */
        public static final String localeId = "localeId";

        /**
         * Returns Article, the simple name of this nested class; columnName below builds on it.
         */
        public static final String entityName()
        {
            return Article.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }

    }

    /**
     * Column keys for a flat article row: match, market, sport, competition phase and up to three
     * selections sit side by side as separate columns. Unlike Article it offers only entityName(),
     * with no columnName helper, so nothing in this class combines its keys with the entity name.
     */
    public static final class ArticlesTable
    {
        /**
         * articleId is the identifier key here, where Article uses id; the two classes do not
         * share that key.
         */
        public static final String   articleId  = "articleId";
        public static final String   articleType  = "articleType";
        public static final String   combinedBetAllowed  = "combinedBetAllowed";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   competitionPhaseId  = "competitionPhaseId";
        public static final String   importance  = "importance";
        public static final String   isLive  = "isLive";
        public static final String   liveCaption  = "liveCaption";
        public static final String   localeId  = "localeId";
        public static final String   marketId  = "marketId";
        /**
         * marketNbSelections sits beside the numbered selection keys below; the slots stop at 3,
         * and no key exists for a fourth selection.
         */
        public static final String   marketNbSelections  = "marketNbSelections";
        public static final String   matchCaption  = "matchCaption";
        public static final String   matchCaption2  = "matchCaption2";
        public static final String   matchId  = "matchId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   photoUrl  = "photoUrl";
        /**
         * Each of the three selection slots has four keys, Caption, Id, Odd and OddValue,
         * differing only in the digit; the same pattern recurs in MultiplexLives, CalendarMatches,
         * LastMinuteMarketsTable, FavoriteBetsTable, HighlightedEventsTable and TopBetsTable.
         */
        public static final String   selection1Caption  = "selection1Caption";
        public static final String   selection1Id  = "selection1Id";
        public static final String   selection1Odd  = "selection1Odd";
        public static final String   selection1OddValue  = "selection1OddValue";
        public static final String   selection2Caption  = "selection2Caption";
        public static final String   selection2Id  = "selection2Id";
        public static final String   selection2Odd  = "selection2Odd";
        public static final String   selection2OddValue  = "selection2OddValue";
        public static final String   selection3Caption  = "selection3Caption";
        public static final String   selection3Id  = "selection3Id";
        public static final String   selection3Odd  = "selection3Odd";
        public static final String   selection3OddValue  = "selection3OddValue";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";
        public static final String   text  = "text";
        public static final String   title  = "title";
        public static final String   title2  = "title2";

        public static final String entityName()
        {
            return ArticlesTable.class.getSimpleName();
        }
    }

    /**
     * Column keys for betting-slip rows together with the integer status codes those rows use; it
     * offers entityName() but no columnName.
     */
    public static final class BettingSlipTable
    {
        /**
         * The status codes are not contiguous: 0, 2, 3, 4, 5 and 9 are defined while 1, 6, 7 and 8
         * are not, so they cannot serve as array indexes or be walked as a range. STATUS_NORMAL 2
         * and STATUS_SUSPENDED 3 carry the same numbers as Market.STATUS_NORMAL and
         * Market.STATUS_SUSPENDED, but as int rather than Integer.
         */
        public static final int   STATUS_EDITING = 0;
        public static final int   STATUS_NORMAL = 2;
        public static final int   STATUS_SUSPENDED = 3;
        public static final int   STATUS_INVISIBLE = 4;
        public static final int   STATUS_CLOSED = 5;
        public static final int   STATUS_CLOSED_AND_PAID = 9;

        public static final String   avvId  = "avvId";
        public static final String   caption  = "caption";
        public static final String   combinedBetAllowed  = "combinedBetAllowed";
        public static final String   competitionCaption  = "competitionCaption";
        public static final String   competitionId  = "competitionId";
        /**
         * handicap, odds, oddsValue and oddFormatCode are four separate keys; oddsValue and odds
         * are not aliases of one another.
         */
        public static final String   handicap  = "handicap";
        public static final String   localeId  = "localeId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketId  = "marketId";
        /**
         * marketIsLive, marketStatus and marketType are market fields carried on the slip row
         * itself, named with a market prefix so they do not clash with the slip's own keys.
         */
        public static final String   marketIsLive  = "marketIsLive";
        public static final String   marketMatchCaption  = "marketMatchCaption";
        public static final String   marketStatus  = "marketStatus";
        public static final String   marketType  = "marketType";
        public static final String   matchDateTime  = "matchDateTime";
        public static final String   matchId  = "matchId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   odds  = "odds";
        public static final String   oddsValue  = "oddsValue";
        public static final String   palId  = "palId";
        public static final String   preliveId  = "preliveId";
        public static final String   selectionId  = "selectionId";
        public static final String   shortCaption  = "shortCaption";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";

        public static final String entityName()
        {
            return BettingSlipTable.class.getSimpleName();
        }
    }
    
    /**
     * Field keys of a match. matchListsH0, matchListsSB1 and matchListsLB0 share their suffixes
     * with the MatchListH0, MatchListSB1 and MatchListLB0 classes, and markets, articles,
     * comments, matchHistory, teamPlayers and periodScores line up by name with other classes in
     * this file.
     */
    public static final class Match
    {
    
        public static final String      id = "id";
        /**
         * dateTime, date and time are three independent keys; nothing here derives one from
         * another, so code writing one of them does not fill the others.
         */
        public static final String      dateTime = "dateTime";
        public static final String      date = "date";
        public static final String      time = "time";
        public static final String      status = "status";
        /**
         * isSuspended and suspensionReason are separate keys; status is a third one, and nothing
         * in this class ties their values together.
         */
        public static final String      isSuspended = "isSuspended";
        public static final String      competitionPhase = "competitionPhase";
        public static final String      caption = "caption";
        public static final String      caption2 = "caption2";
        public static final String      liveCaption = "liveCaption";
        public static final String      isLive = "isLive";
        public static final String      stadium = "stadium";
        public static final String      scoreboardCaption = "scoreboardCaption";
        public static final String      elapsedTime = "elapsedTime";
        public static final String      remainingDuration = "remainingDuration";
        public static final String      remainingDurationDescription = "remainingDurationDescription";
        public static final String      suspensionReason = "suspensionReason";
        public static final String      localeId = "localeId";
        public static final String      score = "score";
        public static final String      markets = "markets";
        public static final String      matchListsH0 = "matchListsH0";
        public static final String      matchListsSB1 = "matchListsSB1";
        public static final String      matchListsLB0 = "matchListsLB0";
        public static final String      articles = "articles";
        public static final String      isScoreDisplayed = "isScoreDisplayed";
        /**
         * Card counts use four keys, one per team and colour, rather than a single structured
         * value; team numbering is 1 and 2, the same as in the Statistics and Comment keys.
         */
        public static final String      nbTeam1YellowCard = "nbTeam1YellowCard";
        public static final String      nbTeam1RedCard = "nbTeam1RedCard";
        public static final String      nbTeam2YellowCard = "nbTeam2YellowCard";
        public static final String      nbTeam2RedCard = "nbTeam2RedCard";
        public static final String      preliveId = "preliveId";
        public static final String      category = "category";
        public static final String      photoURL = "photoURL";
        public static final String      comments = "comments";
        public static final String      matchHistory = "matchHistory";
        public static final String      teamPlayers = "teamPlayers";
        public static final String      periodScores = "periodScores";
        public static final String      position = "position";
        public static final String      matchSex = "matchSex";
        public static final String      maxSets = "maxSets";
        public static final String      inferedElapsedTime = "inferedElapsedTime";
        public static final String      f1Laps = "f1Laps";

        /**
         * Returns Match, so columnName(Match.score) hands Match and score to the joiner.
         */
        public static final String entityName()
        {
            return Match.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Keys for mailbox messages; besides entityName() it carries a numeric limit but no columnName
     * helper.
     */
    public static final class MailBox
    {
        /**
         * An Integer object holding 15, not a key. Nothing in this class applies it, so whatever
         * it caps is decided by the code that reads it; compare it by value with equals or
         * unboxing, not with ==.
         */
        public static final Integer   limit = 15;

        public static final String   mmId = "mmId";
        public static final String   deviceType = "deviceType";
        public static final String   appName   = "appName";
        public static final String   mmiId = "mmiId";
        public static final String   userId  = "userId";
        public static final String   content  = "content";
        public static final String   isNew  = "isNew";
        public static final String   label  = "label";
        public static final String   msgDescription  = "msgDescription";
        /**
         * startDate and endDate are separate keys; nothing here checks that one precedes the
         * other.
         */
        public static final String   startDate  = "startDate";
        public static final String   endDate  = "endDate";

        public static final String entityName()
        {
            return MailBox.class.getSimpleName();
        }
    }

    /**
     * Field keys of a selection, split into value keys and, after a blank line, the market and
     * articles keys that share names with the Market and Article classes.
     */
    public static final class Selection
    {
        public static final String    id = "id";
        public static final String    caption = "caption";
        public static final String    shortCaption = "shortCaption";
        public static final String    handicap = "handicap";
        public static final String    odds = "odds";
        public static final String    localeId = "localeId";
        /**
         * oddsFormatId is used here and in Stake and StakeDetail, while the flat tables use
         * oddFormatCode; the strings differ, so a value stored under one is not found under the
         * other.
         */
        public static final String    oddsFormatId = "oddsFormatId";
        public static final String    oddsValue = "oddsValue";
        public static final String    position = "position";
        
        public static final String    market = "market";
        public static final String    articles  = "articles";

        public static final String entityName()
        {
            return Selection.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }

    }

    /**
     * Keys, numeric sport ids and drawable helpers for sports. The helpers build a resource name
     * from a sport id, then delegate the lookup to ResourceUtils.
     */
    public static final class Sport
    {
        public static final String caption  = "caption";
        public static final String localeId  = "localeId";
        public static final String position  = "position";
        /**
         * competitionPhases shares its name with CompetitionPhase, whose sport key points the
         * other way; sportType is a separate key from the numeric ids below.
         */
        public static final String competitionPhases  = "competitionPhases";
        public static final String   sportType = "sportType";

        /**
         * The ids are listed by sport, not by value: 52 comes after 54 and 49 comes last, and gaps
         * such as 10, 12 and 17 to 19 have no constant. LB1MatchDetailsTable declares the same
         * list with the same values, so an edit here has to be mirrored there to keep both tables
         * agreeing.
         */
        public static final int ID_SOCCER = 1;
        public static final int ID_TENNIS = 2;
        public static final int ID_FORMULA_ONE = 3;
        public static final int ID_BASKET = 4;
        public static final int ID_RUGBY_15 = 5;
        public static final int ID_CYCLING = 6;
        public static final int ID_GOLF = 7;
        public static final int ID_VOLLEY = 8;
        public static final int ID_HANDBALL = 9;
        public static final int ID_CRICKET = 11;
        public static final int ID_HOCKEY = 13;
        public static final int ID_AMERICAN_FOOTBALL = 14;
        public static final int ID_MOTO = 15;
        public static final int ID_BOXE = 16;
        public static final int ID_BASEBALL = 20;
        public static final int ID_MARTIAL_ARTS = 23;
        public static final int ID_BADMINTON = 27;
        public static final int ID_TABLE_TENNIS = 32;
        public static final int ID_WATERPOLO = 33;
        public static final int ID_DARTS = 53;
        public static final int ID_SNOOKER = 54;
        public static final int ID_RUGBY_13 = 52;
        public static final int ID_BEACH_SOCCER = 58;
        public static final int ID_FUTSAL = 56;
        public static final int ID_SPEEDWAY = 55;
        public static final int ID_BEACH_VOLLEY = 49;

        /**
         * ID_ALL is 0 and ID_OTHERS is -2, outside every sport id above. ID_OTHERS has the same
         * number as SportCategories.OTHER_ID and Market.CATEGORY_ID_OTHER.
         */
        public static final int    ID_OTHERS = -2;
        public static final int    ID_ALL = 0;

        /**
         * Six ids in this order: 1, 2, 4, 8, 9 and 13, that is soccer, tennis, basket, volley,
         * handball and hockey. Guava's ImmutableList throws UnsupportedOperationException on add
         * or remove, so the set can only change here in source; contains(sportId) and iteration in
         * this order are the ways to read it.
         */
        public static final ImmutableList<Integer> TOP_SPORT_TYPES = ImmutableList.of(ID_SOCCER,
                ID_TENNIS, ID_BASKET, ID_VOLLEY, ID_HANDBALL, ID_HOCKEY);

        public static final String entityName()
        {
            return Sport.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }


        /**
         * Builds the icon's resource name from sportId and resolution, then hands it with the
         * context to ResourceUtils.getDrawable. With padding on, sportId 1 and SMALL give
         * drawable/sport_001_icon_small; with it off, drawable/sport_1_icon_small. %03d sets a
         * minimum width, so 58 becomes 058, 123 stays 123, and a negative id such as ID_OTHERS -2
         * becomes -02. A null resolution throws NullPointerException at toString() before any
         * lookup.
         */
        public static final Drawable iconDrawable(Integer sportId, M.Resolution resolution,
                final Context context)
        {
            // The padding setting is read on every call rather than cached, so a change to it
            // affects the next lookup. This format must stay identical to the one in
            // iconDrawableRessouuceId, or the drawable and the resource id for the same sport
            // would name different resources.
            String resourceName = GlobalSettingsManager.usesPaddedResourceNames() ? String.format(
                    "drawable/sport_%03d_icon_%s", sportId, resolution.toString().toLowerCase()) : String
                    .format("drawable/sport_%d_icon_%s", sportId, resolution.toString().toLowerCase());

            // The value ResourceUtils.getDrawable gives for the name, including whatever it does
            // when no such resource exists, is returned unchanged.
            return ResourceUtils.getDrawable(resourceName, context);
        }

        /**
         * Names the scoreboard background by sport and surface: sportId 2 and surface 3 give
         * drawable/scoreboard_background_sport_2_surface_3. It does not consult the padding
         * setting, so both numbers are written unpadded in every configuration, unlike the icon
         * helpers above.
         */
        public static final Drawable backgroundDrawable(Integer sportId, Integer surface,
                final Context context)
        {
            // The name is built inline and handed straight to ResourceUtils.getDrawable;
            // backgroundDrawableRessourceId formats the same string and must change together with
            // this call.
            return ResourceUtils.getDrawable(
                    String.format("drawable/scoreboard_background_sport_%d_surface_%d", sportId, surface),
                    context);
        }

        /**
         * Same name building as iconDrawable, padding rule included, but asks
         * ResourceUtils.getResourceId for the Integer id instead of a Drawable, for callers that
         * need an id rather than a drawable.
         */
        public static final Integer iconDrawableRessouuceId(Integer sportId,
                M.Resolution resolution, final Context context)
        {
            String resourceName = GlobalSettingsManager.usesPaddedResourceNames() ? String.format(
                    "drawable/sport_%03d_icon_%s", sportId, resolution.toString().toLowerCase()) : String
                    .format("drawable/sport_%d_icon_%s", sportId, resolution.toString().toLowerCase());

            // Returns ResourceUtils.getResourceId's answer as is; whatever that method yields for
            // an unknown name reaches the caller unchanged.
            return ResourceUtils.getResourceId(resourceName, context);
        }

        /**
         * Id counterpart of backgroundDrawable: the same unpadded format, sportId 5 and surface 1
         * giving drawable/scoreboard_background_sport_5_surface_1, passed to
         * ResourceUtils.getResourceId.
         */
        public static final Integer backgroundDrawableRessourceId(Integer sportId, Integer surface,
                final Context context)
        {
            return ResourceUtils.getResourceId(
                    String.format("drawable/scoreboard_background_sport_%d_surface_%d", sportId, surface),
                    context);
        }


    }


    /**
     * A small entity with code, localeId and matches keys plus the usual entityName and columnName
     * pair; unlike most entities it has no id key, and code is the only identifying field offered.
     */
    public static final class Category
    {
        public static final String code  = "code";
        public static final String localeId  = "localeId";
        public static final String  matches = "matches";

        public static final String entityName()
        {
            return Category.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * A named list of matches. NAME_HOME holds matchesLive, a value to compare with the name field
     * rather than a key, and its string does not spell its identifier.
     */
    public static final class MatchListH0
    {
        public static final String      NAME_HOME = "matchesLive";
        
        public static final String      name = "name";
        public static final String       matches = "matches";
        public static final String      localeId = "localeId";

        public static final String entityName()
        {
            return MatchListH0.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Declares the same three NAME_ values and the same name, markets and localeId keys as
     * MarketListH0 below; only entityName() differs, returning MarketListH0Favorite, so the same
     * list name such as marketsFavoriteBets can belong to either entity depending on which class
     * supplies the entity name.
     */
    public static final class MarketListH0Favorite
    {
        /**
         * List-name values, not keys: marketsFavoriteBets, marketsLastMinute and marketsTopBets,
         * identical to MarketListH0's constants of the same names.
         */
        public static final String      NAME_FAVORITE_EVENTS = "marketsFavoriteBets";
        public static final String      NAME_LAST_MINUTE = "marketsLastMinute";
        public static final String      NAME_TOP_BETS = "marketsTopBets";

        public static final String      name = "name";
        public static final String       markets = "markets";
        public static final String      localeId = "localeId";

        public static final String entityName()
        {
            return MarketListH0Favorite.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Named lists of markets; its entityName() returns MarketListH0, so
     * columnName(MarketListH0.name) hands MarketListH0 and name to the joiner.
     */
    public static final class MarketListH0
    {
        public static final String      NAME_FAVORITE_EVENTS = "marketsFavoriteBets";
        public static final String      NAME_LAST_MINUTE = "marketsLastMinute";
        public static final String      NAME_TOP_BETS = "marketsTopBets";

        public static final String      name = "name";
        public static final String       markets = "markets";
        public static final String      localeId = "localeId";

        public static final String entityName()
        {
            return MarketListH0.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Named lists of matches with a plain list name and a per-phase name pattern.
     */
    public static final class MatchListSB1
    {
        /**
         * NAME_LIVE has the same value, matchesLiveBetting, as MatchListLB0.NAME_LIVE.
         * NAME_COMPETITION_PHASE_LIVE is a String.format pattern taking one integer: formatting it
         * with 42 gives liveCP42, and passing a non-integer makes String.format throw
         * IllegalFormatConversionException.
         */
        public static final String      NAME_LIVE = "matchesLiveBetting";
        public static final String      NAME_COMPETITION_PHASE_LIVE = "liveCP%d";

        public static final String      name = "name";
        public static final String       matches = "matches";
        public static final String      localeId = "localeId";

        public static final String entityName()
        {
            return MatchListLB0.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Named lists of matches, declaring the same NAME_ values and keys as MatchListSB1 above;
     * entityName() returns MatchListLB0.
     */
    public static final class MatchListLB0
    {
        public static final String      NAME_LIVE = "matchesLiveBetting";
        /**
         * The raw pattern still contains %d, so comparing a stored name against it without
         * formatting first never matches a real list name such as liveCP42.
         */
        public static final String      NAME_COMPETITION_PHASE_LIVE = "liveCP%d";

        public static final String      name = "name";
        public static final String       matches = "matches";
        public static final String      localeId = "localeId";

        public static final String entityName()
        {
            return MatchListLB0.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Named lists of markets with one fixed list name and three per-id patterns.
     */
    public static final class MarketListSB2
    {
        /**
         * NAME_UPCOMING is used as is; the other three are String.format patterns taking one
         * integer each: prelive%d with 7 gives prelive7, preliveCP%d with 12 gives preliveCP12,
         * outrightCP%d with 12 gives outrightCP12. A non-integer argument makes String.format
         * throw IllegalFormatConversionException.
         */
        public static final String      NAME_UPCOMING = "marketsUpcoming";
        public static final String      NAME_MATCH_PRELIVE = "prelive%d";
        public static final String      NAME_COMPETITION_PHASE_LIVE = "preliveCP%d";
        public static final String      NAME_COMPETITION_PHASE_OUTRIGHT = "outrightCP%d";

        public static final String      name = "name";
        public static final String       markets = "markets";
        public static final String      localeId = "localeId";

        public static final String entityName()
        {
            return MarketListLB0.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Holds the same four list-name values and three keys as MarketListSB2 and MarketListSB1;
     * entityName() returns MarketListLB0.
     */
    public static final class MarketListLB0
    {
        /**
         * marketsUpcoming is a ready name, while the three patterns must be formatted with an
         * integer before they can match a stored list name.
         */
        public static final String      NAME_UPCOMING = "marketsUpcoming";
        public static final String      NAME_MATCH_PRELIVE = "prelive%d";
        public static final String      NAME_COMPETITION_PHASE_LIVE = "preliveCP%d";
        public static final String      NAME_COMPETITION_PHASE_OUTRIGHT = "outrightCP%d";

        public static final String      name = "name";
        public static final String       markets = "markets";
        public static final String      localeId = "localeId";

        public static final String entityName()
        {
            return MarketListLB0.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Named lists of markets with the same NAME_ values and keys as MarketListLB0.
     */
    public static final class MarketListSB1
    {
        /**
         * Every market list class here shares these strings, so marketsUpcoming alone does not say
         * which list entity a name belongs to; the entity name has to be considered together with
         * it.
         */
        public static final String      NAME_UPCOMING = "marketsUpcoming";
        public static final String      NAME_MATCH_PRELIVE = "prelive%d";
        public static final String      NAME_COMPETITION_PHASE_LIVE = "preliveCP%d";
        public static final String      NAME_COMPETITION_PHASE_OUTRIGHT = "outrightCP%d";

        public static final String      name = "name";
        public static final String       markets = "markets";
        public static final String      localeId = "localeId";

        public static final String entityName()
        {
            return MarketListLB0.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Keys of a market type; marketTypeCategory and markets share their names with the
     * MarketTypeCategory and Market classes, and code is kept apart from id.
     */
    public static final class MarketType
    {
        public static final String     id  = "id";
        public static final String     code  = "code";
        public static final String     localeId  = "localeId";
        public static final String     position  = "position";
        public static final String     marketTypeCategory  = "marketTypeCategory";
        public static final String     markets  = "markets";

        public static final String entityName()
        {
            return MarketType.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }

    }

    /**
     * Keys of a competition phase, including the sport and matches links and a group of
     * highlightedEvent keys.
     */
    public static final class CompetitionPhase
    {
        public static final String   id = "id";
        public static final String   caption  = "caption";
        public static final String   defaultMarketTypeCode = "defaultMarketTypeCode";
        public static final String   localeId  = "localeId";
        public static final String   sport  = "sport";
        public static final String   position  = "position";
        public static final String   hasOutrightMatches  = "hasOutrightMatches";
        public static final String   matches = "matches";
        public static final String   surfaceValue = "surfaceValue";
        /**
         * highlightedEvent comes with an item count for H0 and title-bar URLs for H0, SB0, SB1 and
         * LB1, plus a content-page URL and image URL for SB1; Events, CalendarMatches and the SB2,
         * SB3 and LB1 tables copy some of these same key strings.
         */
        public static final String   highlightedEvent = "highlightedEvent";
        public static final String   highlightedEventH0NumberOfItems = "highlightedEventH0NumberOfItems";
        public static final String   highlightedEventH0TitleBarUrl = "highlightedEventH0TitleBarUrl";
        public static final String   highlightedEventSB0TitleBarUrl = "highlightedEventSB0TitleBarUrl";
        public static final String   highlightedEventSB1TitleBarUrl = "highlightedEventSB1TitleBarUrl";
        public static final String   highlightedEventLB1TitleBarUrl = "highlightedEventLB1TitleBarUrl";
        public static final String   highlightedEventSB1ContentPageUrl = "highlightedEventSB1ContentPageUrl";
        public static final String   highlightedEventSB1ContentPageImageUrl = "highlightedEventSB1ContentPageImageUrl";

        public static final String entityName()
        {
            return CompetitionPhase.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }

    }

    /**
     * Keys of a market-type category. translationID ends in capital ID, while
     * LB1SelectionsDetailsTable uses translationId; the strings differ and are not
     * interchangeable.
     */
    public static final class MarketTypeCategory
    {
        public static final String     code  = "code";
        public static final String     localeId  = "localeId";
        public static final String     position  = "position";
        public static final String    translationID  = "translationID";
        public static final String     marketTypes  = "marketTypes";

        public static final String entityName()
        {
            return MarketTypeCategory.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }

    }
    /**
     * Field keys of a market together with its status and category codes.
     */
    public static final class Market
    {
        public static final String   id  = "id";
        public static final String   caption  = "caption";
        /**
         * captionForSB3 is a separate caption key next to caption; nothing here derives one from
         * the other.
         */
        public static final String   captionForSB3  = "captionForSB3";
        public static final String   categoryId  = "categoryId";
        public static final String   categoryCaption  = "categoryCaption";
        public static final String   categoryPosition  = "categoryPosition";
        public static final String   localeId = "localeId";
        public static final String   status = "status";
        public static final String   selections = "selections";
        public static final String   matchRemainingDuration = "matchRemainingDuration";
        public static final String   position = "position";
        public static final String   marketType = "marketType";
        public static final String   isLive = "isLive";
        public static final String   match = "match";
        public static final String   nbBets = "nbBets";
        /**
         * Five market-list keys, each named after one of the market list classes above: H0, LB0,
         * SB1, SB2 and H0Favorite.
         */
        public static final String   marketListsH0 = "marketListsH0";
        public static final String   marketListsLB0 = "marketListsLB0";
        public static final String   marketListsSB1 = "marketListsSB1";
        public static final String   marketListsSB2 = "marketListsSB2";
        public static final String   marketListsH0Favorite = "marketListsH0Favorite";
        public static final String   isOrderedByPosition = "isOrderedByPosition";
        public static final String   combinedBetAllowed = "combinedBetAllowed";
        public static final String   betDisplayMode = "betDisplayMode";

        /**
         * Boxed Integer constants, so compare them by value with equals or by unboxing; == between
         * two Integer objects compares references. The numbers 2 and 3 match BettingSlipTable's
         * int codes of the same names.
         */
        public static final Integer   STATUS_NORMAL = 2;
        public static final Integer   STATUS_SUSPENDED = 3;

        /**
         * Negative category markers: favorite -3, other -2, all -1. SB2CategoriesTable and
         * LB1CategoriesTable repeat these Integer values and SportCategories declares them as int,
         * so the four classes have to change together.
         */
        public static final Integer   CATEGORY_ID_FAVORITE = -3;
        public static final Integer   CATEGORY_ID_OTHER = -2;
        public static final Integer   CATEGORY_ID_ALL = -1;

        public static final String entityName()
        {
            return Market.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            // Passes Market and the field to the joiner, e.g. Market and status for
            // columnName(Market.status).
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Keys of a match-history entry with code, caption and minute, plus a match key linking back
     * to Match, and the usual entityName and columnName pair.
     */
    public static final class MatchHistory
    {
        public static final String   id  = "id";
        public static final String   code  = "code";
        public static final String   caption  = "caption";
        public static final String   match  = "match";
        public static final String   minute  = "minute";
        public static final String   localeId = "localeId";

        public static final String entityName()
        {
            return MatchHistory.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Player-level keys for a match comment: identity, shirt number, substitution in and out, goal
     * and card counts and team flags. Only entityName() is offered, with no columnName helper.
     */
    public static final class Comment
    {
        public static final String   playerName  = "playerName";
        public static final String   playerId = "playerId";
        public static final String   substitute  = "substitute";
        public static final String   shirtNumber  = "shirtNumber";
        public static final String   team1  = "team1";
        public static final String   team2  = "team2";
        public static final String   position  = "position";
        public static final String   playerIn  = "playerIn";
        public static final String   playerOut  = "playerOut";
        /**
         * sportId and matchId here are plain id keys, unlike Match's link keys, so a comment row
         * carries the ids themselves.
         */
        public static final String   sportId  = "sportId";
        public static final String   matchId  = "matchId";
        public static final String   numberOfYellowCard  = "numberOfYellowCard";
        public static final String   numberOfRedCard  = "numberOfRedCard";
        public static final String   numberOfGoal  = "numberOfGoal";
        public static final String   localeId  = "localeId";
        public static final String   playerTeam  = "playerTeam";
        
        public static final String entityName()
        {
            return Comment.class.getSimpleName();
        }

    }

    /** The running commentary of a live match (the comments tab of LB1). */
    public static final class LiveComment
    {
        /**
         * Identity keys come first, then the text fields; isBold and isLastComment are flag keys,
         * and eventType is a separate key from type.
         */
        public static final String   matchId  = "matchId";
        public static final String   localeId  = "localeId";
        public static final String   sportId  = "sportId";
        public static final String   position  = "position";
        public static final String   id  = "id";
        public static final String   comment  = "comment";
        public static final String   time  = "time";
        public static final String   type  = "type";
        public static final String   eventType  = "eventType";
        public static final String   isBold  = "isBold";
        public static final String   isLastComment  = "isLastComment";

        public static final String entityName()
        {
            return LiveComment.class.getSimpleName();
        }

    }

    /**
     * Keys linking a contestant to an event and to a match through identifiers, with only
     * entityName() and no columnName helper.
     */
    public static final class ContestantMatch
    {
        public static final String externalId = "externalId";
        public static final String eventId = "eventId";
        public static final String eventTradId   = "eventTradId";
        public static final String matchExternalId = "matchExternalId";
        public static final String contestantNum = "contestantNum";
        public static final String contestantLabel = "contestantLabel";
        public static final String contestantTradId = "contestantTradId";
        public static final String contestantTypeId = "contestantTypeId";
        public static final String categTradCode = "categTradCode";

        public static final String entityName()
        {
            return ContestantMatch.class.getSimpleName();
        }
    }

    /**
     * Each row carries a category and a subcategory, each with its own id, caption and position
     * keys, plus a status key.
     */
    public static final class ContactCategories
    {
        public static final String  categoryId  = "categoryId";
        public static final String  status = "status";
        public static final String  categoryCaption = "categoryCaption";
        public static final String  categoryPosition = "categoryPosition";
        public static final String  localeId = "localeId";
        public static final String  subCategoryCaption = "subCategoryCaption";
        public static final String  subCategoryId = "subCategoryId";
        public static final String  subCategoryPosition = "subCategoryPosition";

        public static final String entityName()
        {
            return ContactCategories.class.getSimpleName();
        }
    }

    /**
     * One account-disabling reason with id, reason, type and localeId keys;
     * MyAccountUserReasonsTable holds a similar set but names the identifier reasonId.
     */
    public static final class DisablingAccountReason
    {
        public static final String  id  = "id";
        public static final String  reason = "reason";
        public static final String  type = "type";
        public static final String  localeId  = "localeId";

        public static final String entityName()
        {
            return DisablingAccountReason.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Per-period score keys: score1 and score2 for the two sides, a match link and number and
     * number2 as separate keys, plus columnName support.
     */
    public static final class PeriodScore
    {
        public static final String  id  = "id";
        public static final String  position  = "position";
        public static final String  period  = "period";
        public static final String  score1  = "score1";
        public static final String  score2  = "score2";
        public static final String  match  = "match";
        /**
         * number and number2 are two independent keys; nothing here relates their values.
         */
        public static final String  number = "number";
        public static final String  number2 = "number2";
        public static final String  shortCaption = "shortCaption";
        public static final String  localeId  = "localeId";
        public static final String  time = "time";

        public static final String entityName()
        {
            return PeriodScore.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Current score keys: two game scores, the server, tie-break and point captions, and a match
     * link.
     */
    public static final class Score
    {
        public static final String  id  = "id";
        public static final String  liveCaption  = "liveCaption";
        public static final String  shortCaption  = "shortCaption";
        public static final String  gameScore1  = "gameScore1";
        public static final String  gameScore2  = "gameScore2";
        public static final String  server  = "server";
        public static final String  tieBreak  = "tieBreak";
        public static final String  currentPointCaption  = "currentPointCaption";
        public static final String  match  = "match";
        public static final String  pointCaption = "pointCaption";
        public static final String  localeId  = "localeId";
        public static final String  number = "number";

        public static final String entityName()
        {
            return Score.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Standing rows keyed by uid, covering group tables through isGroupRanking and groupName;
     * competitionId, sportId and applicationId scope each row.
     */
    public static final class Rankings
    {
        public static final String      uid = "uid";
        public static final String      isGroupRanking =  "isGroupRanking";
        public static final String      category  =  "category";
        public static final String      groupName  =  "groupName";
        public static final String      position =  "position";
        public static final String      teamName =  "teamName";
        public static final String      points =  "points";
        public static final String      played  =  "played";
        public static final String      goalDifference =  "goalDifference";
        /**
         * movement is a plain key here; nothing in this class ties its values to Trend.
         */
        public static final String      movement  =  "movement";
        public static final String      localeId = "localeId";
        public static final String      competitionId = "competitionId";
        public static final String      sportId = "sportId";
        public static final String      sportName = "sportName";
        public static final String      applicationId = "applicationId";

        public static final String entityName()
        {
            return Rankings.class.getSimpleName();
        }
    }

    /**
     * Has no members and no entityName(), and unlike its siblings it is not final, so it can be
     * subclassed.
     */
    public static class SeparatorV3
    {
    }

    /**
     * Per-field comparison rows for two teams. Each team's colour is split into red, green and
     * blue keys, three per team, rather than one packed colour value.
     */
    public static final class Statistics
    {
        public static final String    fieldName = "fieldName";
        public static final String    team1Name = "team1Name";
        public static final String    team1Value = "team1Value";
        public static final String    team1RedColor = "team1RedColor";
        public static final String    team1GreenColor = "team1GreenColor";
        public static final String    team1BlueColor = "team1BlueColor";
        public static final String    team2Name = "team2Name";
        public static final String    team2Value = "team2Value";
        public static final String    team2RedColor = "team2RedColor";
        public static final String    team2GreenColor = "team2GreenColor";
        public static final String    team2BlueColor = "team2BlueColor";
        public static final String    localeId = "localeId";
        public static final String    matchId = "matchId";
        public static final String    sportId = "sportId";



        public static final String entityName()
        {
            return Statistics.class.getSimpleName();
        }
    }

    /**
     * Sport-category keys and integer filter markers.
     */
    public static final class SportCategories
    {
        public static final String sportCategoryId  = "sportCategoryId";
        public static final String sportCategoryCaption = "sportCategoryCaption";
        public static final String sportCategoryPosition = "sportCategoryPosition";
        public static final String localeId  = "localeId";

        /**
         * int markers -3, -2 and -1, the same numbers as Market's Integer CATEGORY_ID constants;
         * being int, these compare with == directly, while Market's boxed ones need equals or
         * unboxing.
         */
        public static final int FAVORITE_ID = -3;
        public static final int OTHER_ID = -2;
        public static final int NO_FILTER_ID = -1;

        public static final String entityName()
        {
            return SportCategories.class.getSimpleName();
        }
    }

    /**
     * Keys of a team player with a match link and teamId, plus the usual entityName and columnName
     * pair.
     */
    public static final class TeamPlayer
    {
        public static final String   id  = "id";
        public static final String   playerName = "playerName";
        public static final String   position  = "position";
        public static final String   match = "match";
        public static final String   teamId  = "teamId";

        public static final String entityName()
        {
            return TeamPlayer.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * Flattened sport and competition-phase keys with a position for each, so rows can be ordered
     * by sport and then by phase; it also carries one highlightedEvent title-bar URL key.
     */
    public static final class Events
    {
        public static final String      sportCaption  = "sportCaption";
        public static final String      sportId  = "sportId";
        public static final String      localeId  = "localeId";
        public static final String      competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String      competitionPhaseId  = "competitionPhaseId";
        public static final String      competitionPhasePosition  = "competitionPhasePosition";
        public static final String      sportPosition  = "sportPosition";
        public static final String      highlightedEvent  = "highlightedEvent";
        public static final String      highlightedEventSB0TitleBarUrl = "highlightedEventSB0TitleBarUrl";

        public static final String entityName()
        {
            return Events.class.getSimpleName();
        }
    }
    
    /**
     * Flat rows with the three-slot selection layout of ArticlesTable, plus a Caption2 key for
     * each slot and a linkedMatchId key.
     */
    public static final class MultiplexLives
    {
        public static final String   id = "id";
        public static final String   beginTime  = "beginTime";
        public static final String   sportId  = "sportId";
        public static final String   sportCaption = "sportCaption";
        public static final String   sportPosition  = "sportPosition";
        public static final String   competitionPhaseCaption = "competitionPhaseCaption";
        public static final String   competitionPhaseId = "competitionPhaseId";
        public static final String   competitionPhasePosition  = "competitionPhasePosition";
        public static final String   status  = "status";
        public static final String   caption  = "caption";
        public static final String   caption2  = "caption2";
        public static final String   dateTime  = "dateTime";
        public static final String   liveCaption  = "liveCaption";
        public static final String   linkedMatchId  = "linkedMatchId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketId  = "marketId";
        public static final String   marketNbSelections  = "marketNbSelections";
        public static final String   marketStatus  = "marketStatus";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   position  = "position";
        public static final String   selection1Caption  = "selection1Caption";
        public static final String   selection1Caption2  = "selection1Caption2";
        public static final String   selection1Id  = "selection1Id";
        public static final String   selection1Odd  = "selection1Odd";
        public static final String   selection1OddValue  = "selection1OddValue";
        public static final String   selection2Caption  = "selection2Caption";
        public static final String   selection2Caption2  = "selection2Caption2";
        public static final String   selection2Id  = "selection2Id";
        public static final String   selection2Odd  = "selection2Odd";
        public static final String   selection2OddValue  = "selection2OddValue";
        public static final String   selection3Caption  = "selection3Caption";
        public static final String   selection3Caption2  = "selection3Caption2";
        public static final String   selection3Id  = "selection3Id";
        public static final String   selection3Odd  = "selection3Odd";
        public static final String   selection3OddValue  = "selection3OddValue";
        public static final String   localeId  = "localeId";

        public static final String entityName()
        {
            return MultiplexLives.class.getSimpleName();
        }
    }

    /**
     * Flat calendar rows with the three-slot selection layout, Caption2 keys per slot and
     * sport-category keys.
     */
    public static final class CalendarMatches
    {
        /**
         * An Integer holding 6, separate from MailBox.limit at 15; nothing in this class applies
         * it.
         */
        public static final Integer   limit = 6;

        public static final String   id = "id";
        public static final String   caption  = "caption";
        public static final String   caption2  = "caption2";
        public static final String   competitionPhaseCaption = "competitionPhaseCaption";
        public static final String   competitionPhaseId = "competitionPhaseId";
        public static final String   competitionPhasePosition  = "competitionPhasePosition";
        public static final String   date  = "date";
        public static final String   dateTime  = "dateTime";
        /**
         * futureLiveId and linkedMatchId are two separate id keys next to id; nothing here relates
         * them.
         */
        public static final String   futureLiveId  = "futureLiveId";
        public static final String   hasOutrightMatch  = "hasOutrightMatch";
        public static final String   highlightedEventSB1ContentPageImageUrl = "highlightedEventSB1ContentPageImageUrl";
        public static final String   highlightedEventSB1ContentPageUrl = "highlightedEventSB1ContentPageUrl";
        public static final String   highlightedEventSB1TitleBarUrl = "highlightedEventSB1TitleBarUrl";
        public static final String   isLive  = "isLive";
        public static final String   linkedMatchId  = "linkedMatchId";
        public static final String   liveCaption  = "liveCaption";
        public static final String   localeId  = "localeId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketId  = "marketId";
        public static final String   marketNbSelections  = "marketNbSelections";
        public static final String   marketStatus  = "marketStatus";
        public static final String   marketType  = "marketType";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   selection1Caption  = "selection1Caption";
        public static final String   selection1Caption2  = "selection1Caption2";
        public static final String   selection1Id  = "selection1Id";
        public static final String   selection1Odd  = "selection1Odd";
        public static final String   selection1OddValue  = "selection1OddValue";
        public static final String   selection2Caption  = "selection2Caption";
        public static final String   selection2Caption2  = "selection2Caption2";
        public static final String   selection2Id  = "selection2Id";
        public static final String   selection2Odd  = "selection2Odd";
        public static final String   selection2OddValue  = "selection2OddValue";
        public static final String   selection3Caption  = "selection3Caption";
        public static final String   selection3Caption2  = "selection3Caption2";
        public static final String   selection3Id  = "selection3Id";
        public static final String   selection3Odd  = "selection3Odd";
        public static final String   selection3OddValue  = "selection3OddValue";
        public static final String   sportCaption = "sportCaption";
        public static final String   sportCategoryId  = "sportCategoryId";
        public static final String   sportCategoryPosition  = "sportCategoryPosition";
        public static final String   sportId  = "sportId";
        public static final String   status  = "status";
        public static final String   timeZoneId  = "timeZoneId";

        public static final String entityName()
        {
            return CalendarMatches.class.getSimpleName();
        }
    }

    /**
     * SB2 List
     */
    public static final class SB2SelectionsDetailsTable
    {
        /**
         * Each row joins selection, market, category, match, phase and sport fields. The key set
         * is identical to SB3SelectionsDetailsTable's, and only entityName() tells the two tables
         * apart.
         */
        public static final String   localeId  = "localeId";
        public static final String   marketId  = "marketId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketStatus  = "marketStatus";
        public static final String   selectionId  = "selectionId";
        public static final String   categoryId  = "categoryId";
        public static final String   selectionCaption  = "selectionCaption";
        public static final String   matchId  = "matchId";
        public static final String   competitionPhaseId  = "competitionPhaseId";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   dateTime  = "dateTime";
        public static final String   matchCaption  = "matchCaption";
        public static final String   handicap  = "handicap";
        public static final String   oddsValue  = "oddsValue";
        public static final String   odds  = "odds";
        /**
         * oddsFormatId and oddFormatCode are both present as different keys, so code reading the
         * format must pick the one the data was written with.
         */
        public static final String   oddsFormatId  = "oddsFormatId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   sportId  = "sportId";
        public static final String   sportCaption  = "sportCaption";
        public static final String   categoryCaption  = "categoryCaption";
        public static final String   categoryPosition  = "categoryPosition";
        public static final String   photoUrl  = "photoUrl";
        public static final String   betDisplayMode  = "betDisplayMode";
        public static final String   highlightedEvent = "highlightedEvent";
        public static final String   highlightedEventSB1TitleBarUrl = "highlightedEventSB1TitleBarUrl";
        public static final String   marketCombinedBetAllowed  = "marketCombinedBetAllowed";
        public static final String   selectionPosition  ="selectionPosition";
        public static final String   selectionShortCaption  = "selectionShortCaption";
        public static final String   marketPosition  = "marketPosition";

        public static final String entityName()
        {
            return SB2SelectionsDetailsTable.class.getSimpleName();
        }
    } 
    
    /**
     * Category rows scoped by match, locale and odds format.
     */
    public static final class SB2CategoriesTable
    {
        public static final String   localeId  = "localeId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   matchId  = "matchId";
        public static final String   categoryId  = "categoryId";
        public static final String   categoryCaption  = "categoryCaption";
        public static final String   categoryPosition  = "categoryPosition";

        /**
         * The same -3, -2 and -1 Integer markers as Market; compare by value, not with ==.
         */
        public static final Integer   CATEGORY_ID_FAVORITE = -3;
        public static final Integer   CATEGORY_ID_OTHER = -2;
        public static final Integer   CATEGORY_ID_ALL = -1;

        public static final String entityName()
        {
            return SB2CategoriesTable.class.getSimpleName();
        }
    }

    /**
     * SB3 List
     */
    public static final class SB3SelectionsDetailsTable
    {
       /**
        * Key set copied from SB2SelectionsDetailsTable; entityName() returns
        * SB3SelectionsDetailsTable, which separates the two entities.
        */
       public static final String   localeId  = "localeId";
        public static final String   marketId  = "marketId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketStatus  = "marketStatus";
        public static final String   selectionId  = "selectionId";
        public static final String   categoryId  = "categoryId";
        public static final String   selectionCaption  = "selectionCaption";
        public static final String   matchId  = "matchId";
        public static final String   competitionPhaseId  = "competitionPhaseId";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   dateTime  = "dateTime";
        public static final String   matchCaption  = "matchCaption";
        public static final String   handicap  = "handicap";
        public static final String   oddsValue  = "oddsValue";
        public static final String   odds  = "odds";
        public static final String   oddsFormatId  = "oddsFormatId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   sportId  = "sportId";
        public static final String   sportCaption  = "sportCaption";
        public static final String   categoryCaption  = "categoryCaption";
        public static final String   categoryPosition  = "categoryPosition";
        public static final String   photoUrl  = "photoUrl";
        public static final String   betDisplayMode  = "betDisplayMode";
        public static final String   highlightedEvent = "highlightedEvent";
        public static final String   highlightedEventSB1TitleBarUrl = "highlightedEventSB1TitleBarUrl";
        public static final String   marketCombinedBetAllowed  = "marketCombinedBetAllowed";
        public static final String   selectionPosition  ="selectionPosition";
        public static final String   selectionShortCaption  = "selectionShortCaption";
        public static final String   marketPosition  = "marketPosition";

        public static final String entityName()
        {
            return SB3SelectionsDetailsTable.class.getSimpleName();
        }
    }

    /**
     * LB1 Table
     */
    public static final class LB1SelectionsDetailsTable
    {
        /**
         * Integer 2, the same number as Market.STATUS_NORMAL and BettingSlipTable.STATUS_NORMAL;
         * no suspended code is declared in this class.
         */
        public static final Integer   STATUS_NORMAL = 2;

        public static final String   localeId  = "localeId";
        public static final String   marketId  = "marketId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketPosition  = "marketPosition";
        public static final String   marketStatus  = "marketStatus";
        public static final String   selectionId  = "selectionId";
        public static final String   categoryId  = "categoryId";
        public static final String   selectionCaption  = "selectionCaption";
        public static final String   selectionPosition  = "selectionPosition";
        public static final String   selectionShortCaption  = "selectionShortCaption";
        public static final String   matchId  = "matchId";
        public static final String   categoryCaption  = "categoryCaption";
        public static final String   categoryPosition  = "categoryPosition";
        public static final String   handicap  = "handicap";
        public static final String   oddsValue  = "oddsValue";
        public static final String   odds  = "odds";
        public static final String   oddsFormatId  = "oddsFormatId";
        public static final String   oddFormatCode  = "oddFormatCode";
        /**
         * marketIsLive and competitionId sit alongside highlightedEventLB1TitleBarUrl, the LB1
         * counterpart of the SB1 URL key in the SB tables.
         */
        public static final String   marketIsLive  = "marketIsLive";
        public static final String   competitionId  = "competitionId";
        public static final String   highlightedEvent = "highlightedEvent";
        public static final String   highlightedEventLB1TitleBarUrl = "highlightedEventLB1TitleBarUrl";
        public static final String   betDisplayMode  = "betDisplayMode";
        public static final String   marketCombinedBetAllowed  = "marketCombinedBetAllowed";
        public static final String   translationId  = "translationId";
        public static final String   sportId  = "sportId";

        public static final String entityName()
        {
            return LB1SelectionsDetailsTable.class.getSimpleName();
        }

    }

    /**
     * Category rows for LB1 keyed by match and locale.
     */
    public static final class LB1CategoriesTable
    {
        public static final String   categoryId  = "categoryId";
        public static final String   categoryCaption  = "categoryCaption";
        public static final String   categoryPosition  = "categoryPosition";
        public static final String   matchId  = "matchId";
        public static final String   localeId  = "localeId";

        /**
         * Same Integer markers as Market and SB2CategoriesTable: favorite -3, other -2, all -1.
         */
        public static final Integer   CATEGORY_ID_FAVORITE = -3;
        public static final Integer   CATEGORY_ID_OTHER = -2;
        public static final Integer   CATEGORY_ID_ALL = -1;

        public static final String entityName()
        {
            return LB1CategoriesTable.class.getSimpleName();
        }
    }

    /**
     * Match header columns that merge match, score, card and competition fields in one row, plus a
     * full copy of the sport id table.
     */
    public static final class LB1MatchDetailsTable
    {
        public static final String   matchCaption  = "matchCaption";
        public static final String   matchCaption2  = "matchCaption2";
        public static final String   matchId  = "matchId";
        public static final String   matchDateTime  = "matchDateTime";
        public static final String   localeId  = "localeId";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";
        public static final String   preliveId  = "preliveId";
        public static final String   liveCaption  = "liveCaption";
        public static final String   scoreboardCaption  = "scoreboardCaption";
        /**
         * Score keys such as tieBreak, server, score and pointCaption repeat Score's names, while
         * scoreShortCaption renames Score's shortCaption.
         */
        public static final String   isScoreDisplayed  = "isScoreDisplayed";
        public static final String   tieBreak  = "tieBreak";
        public static final String   server  = "server";
        public static final String   score  = "score";
        public static final String   pointCaption  = "pointCaption";
        public static final String   currentPointCaption  = "currentPointCaption";
        public static final String   f1Laps  = "f1Laps";
        public static final String   elapsedTime  = "elapsedTime";
        public static final String   scoreShortCaption  = "scoreShortCaption";
        public static final String   nbTeam1YellowCard  = "nbTeam1YellowCard";
        public static final String   nbTeam1RedCard  = "nbTeam1RedCard";
        public static final String   nbTeam2YellowCard  = "nbTeam2YellowCard";
        public static final String   nbTeam2RedCard  = "nbTeam2RedCard";
        public static final String   competitionId  = "competitionId";
        public static final String   competitionCaption  = "competitionCaption";
        public static final String   surfaceValue  = "surfaceValue";
        public static final String   stadium  = "stadium";
        public static final String   highlightedEvent  = "highlightedEvent";
        public static final String   applicationId  =  "applicationId";
        public static final String   periodicScore  = "periodicScore";
        public static final String   number  = "number";
        public static final String   isSuspended  = "isSuspended";
        public static final String   frenchTennisRestriction  = "frenchTennisRestriction";


        /**
         * Same values as the Sport ids, 1 to 58 with the same gaps and the same order; a sport id
         * added or changed in Sport has to be copied here as well.
         */
        public static final int   ID_SOCCER = 1;
        public static final int   ID_TENNIS = 2;
        public static final int   ID_FORMULA_ONE = 3;
        public static final int   ID_BASKET = 4;
        public static final int   ID_RUGBY_15 = 5;
        public static final int   ID_CYCLING = 6;
        public static final int   ID_GOLF = 7;
        public static final int   ID_VOLLEY = 8;
        public static final int   ID_HANDBALL = 9;
        public static final int   ID_CRICKET = 11;
        public static final int   ID_HOCKEY = 13;
        public static final int   ID_AMERICAN_FOOTBALL = 14;
        public static final int   ID_MOTO = 15;
        public static final int   ID_BOXE = 16;
        public static final int   ID_BASEBALL = 20;
        public static final int   ID_MARTIAL_ARTS = 23;
        public static final int   ID_BADMINTON = 27;
        public static final int   ID_TABLE_TENNIS = 32;
        public static final int   ID_WATERPOLO = 33;
        public static final int   ID_DARTS = 53;
        public static final int   ID_SNOOKER = 54;
        public static final int   ID_RUGBY_13 = 52;
        public static final int   ID_BEACH_SOCCER = 58;
        public static final int   ID_FUTSAL = 56;
        public static final int   ID_SPEEDWAY = 55;
        public static final int   ID_BEACH_VOLLEY = 49;

        /**
         * ID_OTHERS -2 and ID_ALL 0, as in Sport.
         */
        public static final int   ID_OTHERS = -2;
        public static final int   ID_ALL = 0;


        public static final String entityName()
        {
            return LB1MatchDetailsTable.class.getSimpleName();
        }

    } 

    /**
     * Flat last-minute rows with the three-slot selection layout plus remainingDuration.
     * TopBetsTable declares exactly the same key set and FavoriteBetsTable adds userId.
     */
    public static final class LastMinuteMarketsTable
    {
        public static final String   combinedBetAllowed  = "combinedBetAllowed";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   competitionPhaseId  = "competitionPhaseId";
        public static final String   localeId  = "localeId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketId  = "marketId";
        public static final String   marketNbSelections  = "marketNbSelections";
        public static final String   matchCaption  = "matchCaption";
        public static final String   matchId  = "matchId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   remainingDuration  = "remainingDuration";
        public static final String   selection1Caption  = "selection1Caption";
        public static final String   selection1Id  = "selection1Id";
        public static final String   selection1Odd  = "selection1Odd";
        public static final String   selection1OddValue  = "selection1OddValue";
        public static final String   selection2Caption  = "selection2Caption";
        public static final String   selection2Id  = "selection2Id";
        public static final String   selection2Odd  = "selection2Odd";
        public static final String   selection2OddValue  = "selection2OddValue";
        public static final String   selection3Caption  = "selection3Caption";
        public static final String   selection3Id  = "selection3Id";
        public static final String   selection3Odd  = "selection3Odd";
        public static final String   selection3OddValue  = "selection3OddValue";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";

        public static final String entityName()
        {
            return LastMinuteMarketsTable.class.getSimpleName();
        }
    }

    /**
     * Same columns as LastMinuteMarketsTable plus userId, the only one of these three flat market
     * tables keyed by user.
     */
    public static final class FavoriteBetsTable
    {
        public static final String   combinedBetAllowed  = "combinedBetAllowed";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   competitionPhaseId  = "competitionPhaseId";
        public static final String   localeId  = "localeId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketId  = "marketId";
        public static final String   marketNbSelections  = "marketNbSelections";
        public static final String   matchCaption  = "matchCaption";
        public static final String   matchId  = "matchId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   remainingDuration  = "remainingDuration";
        public static final String   selection1Caption  = "selection1Caption";
        public static final String   selection1Id  = "selection1Id";
        public static final String   selection1Odd  = "selection1Odd";
        public static final String   selection1OddValue  = "selection1OddValue";
        public static final String   selection2Caption  = "selection2Caption";
        public static final String   selection2Id  = "selection2Id";
        public static final String   selection2Odd  = "selection2Odd";
        public static final String   selection2OddValue  = "selection2OddValue";
        public static final String   selection3Caption  = "selection3Caption";
        public static final String   selection3Id  = "selection3Id";
        public static final String   selection3Odd  = "selection3Odd";
        public static final String   selection3OddValue  = "selection3OddValue";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";
        public static final String   userId  = "userId";

        public static final String entityName()
        {
            return FavoriteBetsTable.class.getSimpleName();
        }
    }


    /**
     * Flat rows with the three-slot layout plus position, numberOfItems and URL keys. Its URL keys
     * drop the highlightedEvent prefix that CompetitionPhase uses, so h0TitleBarUrl here and
     * highlightedEventH0TitleBarUrl there are different strings for the same slot name.
     */
    public static final class HighlightedEventsTable
    {
        public static final String   position  = "position";
        public static final String   localeId  = "localeId";
        public static final String   combinedBetAllowed  = "combinedBetAllowed";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   competitionPhaseId  = "competitionPhaseId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketId  = "marketId";
        public static final String   marketNbSelections  = "marketNbSelections";
        public static final String   matchCaption  = "matchCaption";
        public static final String   matchId  = "matchId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   remainingDuration  = "remainingDuration";
        public static final String   selection1Caption  = "selection1Caption";
        public static final String   selection1Id  = "selection1Id";
        public static final String   selection1Odd  = "selection1Odd";
        public static final String   selection1OddValue  = "selection1OddValue";
        public static final String   selection2Caption  = "selection2Caption";
        public static final String   selection2Id  = "selection2Id";
        public static final String   selection2Odd  = "selection2Odd";
        public static final String   selection2OddValue  = "selection2OddValue";
        public static final String   selection3Caption  = "selection3Caption";
        public static final String   selection3Id  = "selection3Id";
        public static final String   selection3Odd  = "selection3Odd";
        public static final String   selection3OddValue  = "selection3OddValue";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";
        public static final String   numberOfItems  = "numberOfItems";
        public static final String   h0TitleBarUrl  = "h0TitleBarUrl";
        public static final String   lb1TitleBarUrl  = "lb1TitleBarUrl";
        public static final String   sb0TitleBarUrl  = "sb0TitleBarUrl";
        public static final String   sb1TitleBarUrl  = "sb1TitleBarUrl";
        public static final String   sb1ContentPageUrl  = "sb1ContentPageUrl";
        public static final String   sb1ContentPageImageUrl  = "sb1ContentPageImageUrl";

        public static final String entityName()
        {
            return HighlightedEventsTable.class.getSimpleName();
        }
    }


    /**
     * A user's favourite contestants, keyed by userId and contestant external id, with label,
     * type, sport and locale keys.
     */
    public static final class UserFavoritesContestants
    {
        public static final String   userId  = "userId";
        public static final String   contestantExternalId = "contestantExternalId";
        public static final String   contestantLabel1 = "contestantLabel1";
        public static final String   contestantTypeId    = "contestantTypeId";
        public static final String   localeId =  "localeId";
        public static final String   sportId = "sportId";
        public static final String   sportLabel = "sportLabel";
        public static final String   contestantTradId = "contestantTradId";

        public static final String entityName()
        {
            return UserFavoritesContestants.class.getSimpleName();
        }
    }

    /**
     * Alert settings per user and contestant; alertTypeId and contestantTypeId are separate type
     * keys.
     */
    public static final class UserAlerts
    {
        public static final String   userId  = "userId";
        public static final String   contestantExternalId = "contestantExternalId";
        public static final String   alertTypeId = "alertTypeId";
        public static final String   contestantTypeId = "contestantTypeId";
        public static final String   localeId =  "localeId";

        public static final String entityName()
        {
            return UserAlerts.class.getSimpleName();
        }
    }

    /**
     * A user's favourite events, keyed by userId and eventId with a label.
     */
    public static final class UserFavoritesEvents
    {
        public static final String   userId  = "userId";
        public static final String   eventId  = "eventId";
        public static final String   eventLabel  = "eventLabel";
        public static final String  localeId =  "localeId";

        public static final String entityName()
        {
            return UserFavoritesEvents.class.getSimpleName();
        }
    }

    /**
     * A single balance keyed by id and locale, with a columnName helper; User and
     * MyAccountUserInfoTable also declare their own balance keys.
     */
    public static final class UserBalance
    {
        public static final String id = "id";
        public static final String localeId = "localeId";
        public static final String balance = "balance";

        public static final String entityName()
        {
            return UserBalance.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    public static final class User
    {
        // global data
        public static final String id = "id";
        /**
         * Account-state keys; transactions shares its name with UserTransaction, whose user key
         * points the other way.
         */
        public static final String status = "status";
        public static final String isLocked = "isLocked";
        public static final String localeId ="localeId";
        public static final String wdl = "wdl";
        public static final String transactions = "transactions";

        // personal data
        public static final String firstName  = "firstName";
        public static final String lastName  = "lastName";
        public static final String birthday = "birthday";
        public static final String nickName = "nickName";

        // user infos
        public static final String reactivationDate = "reactivationDate";

        /**
         * akua, awt, wblu and wdl are kept under those names in User and MyAccountUserInfoTable
         * alike.
         */
        public static final String akua = "akua";

        // access id
        public static final String passwordHash = "passwordHash";
        /**
         * Only key names live here: passwordHash, passwordHashSalt and isCaseSensitivePassword are
         * strings naming fields, and this class holds no values for them.
         */
        public static final String passwordHashSalt = "passwordHashSalt";
        public static final String isCaseSensitivePassword = "isCaseSensitivePassword";

        public static final String balance = "balance";
        public static final String awt = "awt";
        public static final String wblu = "wblu";

        /**
         * Document and activation keys come in groups: days, stand-by days, status and limit date
         * for documents, and limit date and status for the activation code.
         */
        public static final String applicationId = "applicationId";
        public static final String documentsLimitDays = "documentsLimitDays";
        public static final String documentsStandByDays = "documentsStandByDays";
        public static final String documentsStatus = "documentsStatus";
        public static final String documentsLimitDate = "documentsLimitDate";

        public static final String activationCodeLimitDate = "activationCodeLimitDate";
        public static final String activationCodeStatus = "activationCodeStatus";

        public static final String firstDepositDate = "firstDepositDate";

        /**
         * int 2, the same number as MyAccountUserInfoTable.DOCUMENTS_STATUS_VALIDATED; it is a
         * value of the documentsStatus field, not a key.
         */
        public static final int DOCUMENTS_STATUS_VALIDATED = 2;

        public static final String entityName()
        {
            return User.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    public static final class UserTransaction
    {
        /**
         * Transaction keys with a user link; the amount is split into debit, credit and fees keys,
         * not one signed amount.
         */
        public static final String   id  = "id";
        public static final String   date  = "date";
        public static final String   type  = "type";
        public static final String   localeId  = "localeId";
        public static final String  debit  = "debit";
        public static final String  credit  = "credit";
        public static final String  fees  = "fees";
        public static final String  user  = "user";

        public static final String entityName()
        {
            return UserTransaction.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    /**
     * MyAccount Table 
     */
    
    public static final class MyAccountUserReasonsTable
    {
        /**
         * Reason rows keyed by reasonId, where DisablingAccountReason uses id.
         */
        public static final String   localeId  = "localeId";
        public static final String   reasonId  = "reasonId";
        public static final String   reason  = "reason";
        public static final String   type  = "type";

        public static final String entityName()
        {
            return MyAccountUserReasonsTable.class.getSimpleName();
        }
    }
    
    public static final class MyAccountUserInfoTable
    {
        /**
         * Wider than User: it adds contact, address, session, several balance and validation keys
         * while keeping User's names such as awt, wblu, wdl and akua unchanged. userLoginKey sits
         * next to userId as a separate key.
         */
        public static final String   userId  = "userId";
        public static final String   userLoginKey  = "userLoginKey";
        public static final String   status  = "status";
        public static final String   sessionId  = "sessionId";
        public static final String   localeId  = "localeId";
        public static final String   isLocked  = "isLocked";
        public static final String   awt  = "awt";
        public static final String   balance  = "balance";
        public static final String   wblu  = "wblu";
        public static final String   wdl  = "wdl";
        public static final String   nickName  = "nickName";
        public static final String   firstName  = "firstName";
        public static final String   lastName  = "lastName";
        public static final String   sex  = "sex";
        public static final String   birthday = "birthday";
        public static final String   address1  = "address1";
        public static final String   address2  = "address2";
        public static final String   postalCode  = "postalCode";
        public static final String   city  = "city";
        public static final String   mobilePhone  = "mobilePhone";
        public static final String   email  = "email";
        public static final String   akua  = "akua";
        public static final String   fiscalCode  = "fiscalCode";
        public static final String   firstDepositDate  = "firstDepositDate";
        public static final String   hasContractToValidate  = "hasContractToValidate";
        public static final String   hasUnreadEvents  = "hasUnreadEvents";
        /**
         * sportBalance, gameBonusBalance, winningsBalance, totalBalance and depositBalance are
         * separate keys next to balance; nothing here computes one from the others.
         */
        public static final String   sportBalance  = "sportBalance";
        public static final String   gameBonusBalance  = "gameBonusBalance";
        public static final String   winningsBalance  = "winningsBalance";
        public static final String   totalBalance  = "totalBalance";
        public static final String   depositBalance  = "depositBalance";
        public static final String   lastLogonDate  = "lastLogonDate";
        public static final String   hasTncToValidate  = "hasTncToValidate";
        public static final String   monthlyDepositLimit  = "monthlyDepositLimit";
        public static final String   identityDocumentType  = "identityDocumentType";
        public static final String   documentsLimitDays  = "documentsLimitDays";
        /**
         * activationCodeLimitDays and activationCodeLimitDate are both present as separate keys,
         * while User declares only the date one.
         */
        public static final String   activationCodeLimitDays  = "activationCodeLimitDays";
        public static final String   activationCodeLimitDate  = "activationCodeLimitDate";
        public static final String   hasValidatedConditions  = "hasValidatedConditions";
        public static final String   documentsStatus  = "documentsStatus";
        public static final String   documentsStandByDays  = "documentsStandByDays";
        public static final String   documentsLimitDate  = "documentsLimitDate";
        public static final String   phone  = "phone";
        public static final String   landLinePhone  = "landLinePhone";
        public static final String   fuseau  = "fuseau";
        public static final String   betclicReasonCode  = "betclicReasonCode";
        public static final String   applicationId  = "applicationId";
        public static final String   reactivationDate  = "reactivationDate";
        public static final String   activationCodeStatus  = "activationCodeStatus";

        /**
         * Same value, 2, as User.DOCUMENTS_STATUS_VALIDATED; a value for documentsStatus, not a
         * key.
         */
        public static final int DOCUMENTS_STATUS_VALIDATED = 2;

        public static final String entityName()
        {
            return MyAccountUserInfoTable.class.getSimpleName();
        }
    }
    
    public static final class MyAccountTransactionsTable
    {
        /**
         * Transaction rows scoped by user and login key; the identifier is transactionId here,
         * where UserTransaction uses id.
         */
        public static final String   date  = "date";
        public static final String   userId  = "userId";
        public static final String   userLoginKey  = "userLoginKey";
        public static final String   type  = "type";
        public static final String   debit  = "debit";
        public static final String   credit  = "credit";
        public static final String   fees  = "fees";
        public static final String   transactionId = "transactionId";
        public static final String   localeId  = "localeId";

        public static final String entityName()
        {
            return MyAccountTransactionsTable.class.getSimpleName();
        }
    }
    
    public static final class MyAccountBetDetailsTable
    {
    
        /**
         * Per-selection bet rows keyed by stakeId and stakeDetailId, with isWinner, result and
         * isMultiple as separate keys.
         */
        public static final String   userLoginKey  = "userLoginKey";
        public static final String   userId  = "userId";
        public static final String   userLogin  = "userLogin";
        public static final String   stakeId  = "stakeId";
        public static final String   stakeDetailId  = "stakeDetailId";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   matchCaption  = "matchCaption";
        public static final String   marketCaption = "marketCaption";
        public static final String   selectionCaption  = "selectionCaption";
        public static final String   handicap  = "handicap";
        public static final String   oddsValue  = "oddsValue";
        public static final String   odds  = "odds";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   isWinner  = "isWinner";
        public static final String   result  = "result";
        public static final String   isMultiple = "isMultiple";
        public static final String   localeId = "localeId";
        

        public static final String entityName()
        {
            return MyAccountBetDetailsTable.class.getSimpleName();
        }
    }
    
    public static final class MyAccountBetsTable
    {
        /**
         * Bet rows combining stake-level keys such as amount, winnings, bonus and ticketNumber
         * with one detail's selection keys; insertedDate and endedDate are separate keys.
         */
        public static final String   insertedDate  = "insertedDate";
        public static final String   endedDate  = "endedDate";
        public static final String   userId  = "userId";
        public static final String   userLogin  = "userLogin";
        public static final String   userLoginKey  = "userLoginKey";
        public static final String   stakeId  = "stakeId";
        public static final String   avvId  = "avvId";
        public static final String   palId  = "palId";
        public static final String   stakeDetailId  = "stakeDetailId";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   matchCaption  = "matchCaption";
        public static final String   matchId  = "matchId";
        public static final String   marketCaption = "marketCaption";
        public static final String   selectionCaption  = "selectionCaption";
        public static final String   handicap  = "handicap";
        public static final String   oddsValue  = "oddsValue";
        public static final String   name  = "name";
        public static final String   odds  = "odds";
        public static final String   result  = "result";
        public static final String   isWinner  = "isWinner";
        public static final String   ticketNumber  = "ticketNumber";
        public static final String   type  = "type";
        public static final String   amount  = "amount";
        public static final String   winnings  = "winnings";
        public static final String   bonus  = "bonus";
        public static final String   localeId  = "localeId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   isMultiple  = "isMultiple";
        public static final String   isLive  = "isLive";


        public static final String entityName()
        {
            return MyAccountBetsTable.class.getSimpleName();
        }
    }

    public static final class TopBetsTable
    {
        /**
         * Same columns as LastMinuteMarketsTable, key for key; only entityName() distinguishes the
         * two.
         */
        public static final String   combinedBetAllowed  = "combinedBetAllowed";
        public static final String   competitionPhaseCaption  = "competitionPhaseCaption";
        public static final String   competitionPhaseId  = "competitionPhaseId";
        public static final String   localeId  = "localeId";
        public static final String   marketCaption  = "marketCaption";
        public static final String   marketId  = "marketId";
        public static final String   marketNbSelections  = "marketNbSelections";
        public static final String   matchCaption  = "matchCaption";
        public static final String   matchId  = "matchId";
        public static final String   oddFormatCode  = "oddFormatCode";
        public static final String   remainingDuration  = "remainingDuration";
        public static final String   selection1Caption  = "selection1Caption";
        public static final String   selection1Id  = "selection1Id";
        public static final String   selection1Odd  = "selection1Odd";
        public static final String   selection1OddValue  = "selection1OddValue";
        public static final String   selection2Caption  = "selection2Caption";
        public static final String   selection2Id  = "selection2Id";
        public static final String   selection2Odd  = "selection2Odd";
        public static final String   selection2OddValue  = "selection2OddValue";
        public static final String   selection3Caption  = "selection3Caption";
        public static final String   selection3Id  = "selection3Id";
        public static final String   selection3Odd  = "selection3Odd";
        public static final String   selection3OddValue  = "selection3OddValue";
        public static final String   sportCaption  = "sportCaption";
        public static final String   sportType  = "sportType";

        public static final String entityName()
        {
            return TopBetsTable.class.getSimpleName();
        }
    }

    public static final class TopCompetitions
    {
        /**
         * Top competitions with events nested under them, each level carrying its own position
         * key.
         */
        public static final String     topCompetitionId = "topCompetitionId";
        public static final String     topCompetitionLabel = "topCompetitionLabel";
        public static final String     eventId = "eventId";
        public static final String     eventName = "eventName";
        public static final String     localeId = "localeId";
        public static final String     sportId = "sportId";
        public static final String     sportName = "sportName";
        public static final String     topCompetitionPosition = "topCompetitionPosition";
        public static final String     eventPosition = "eventPosition";
        public static final String     highlightedEvent = "highlightedEvent";

        public static final String entityName()
        {
            return TopCompetitions.class.getSimpleName();
        }
        
        @SuppressLint("DefaultLocale")
        public static int getIconRessourcesId(Integer sportsId, Context context)
        {
            // Guava's checkNotNull throws NullPointerException with the message Context cannot be
            // null, so the failure happens here with that message rather than at getResources().
            Preconditions.checkNotNull(context, "Context cannot be null");
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // Same padding rule as Sport's icons but with a different prefix: sportsId 14 gives
            // drawable/icon_sport_fb_014 when padded and drawable/icon_sport_fb_14 otherwise, and
            // a null sportsId is formatted as the text null.
            String resourceName = GlobalSettingsManager.usesPaddedResourceNames() ?
                    String.format("drawable/icon_sport_fb_%03d", sportsId) :
                        String.format("drawable/icon_sport_fb_%d", sportsId);
                    // With defType null, getIdentifier takes the type from the drawable/ part of
                    // the name and searches the app's own package; it returns 0 when no resource
                    // matches, so callers have to check for 0 before using the id.
                    return resources.getIdentifier(resourceName, null, packageName);
        }
    }

    public static final class Stake
    {
        /**
         * Stake keys; stakeSystem, stakeDetails and stakeLists share their names with StakeSystem,
         * StakeDetail and StakeList, whose stakes and stake keys point back.
         */
        public static final String         id = "id";
        public static final String         amount = "amount";
        public static final String         oddsValue = "oddsValue";
        public static final String         odds = "odds";
        public static final String         oddsFormatId = "oddsFormatId";
        public static final String         winnings = "winnings";
        public static final String         stakeSystem = "stakeSystem";
        public static final String         stakeDetails = "stakeDetails";
        public static final String         stakeLists = "stakeLists";
        public static final String         localeId = "localeId";
        public static final String         insertedDate = "insertedDate";
        public static final String         isLive = "isLive";

        public static final String entityName()
        {
            return Stake.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    public static final class StakeSystem
    {
        /**
         * A stake system with type, reference and choicesCount keys and a stakes link back to
         * Stake.
         */
        public static final String         id = "id";
        public static final String         type = "type";
        public static final String         reference = "reference";
        public static final String         choicesCount = "choicesCount";
        public static final String         localeId = "localeId";
        public static final String         stakes = "stakes";

        public static final String entityName()
        {
            return StakeSystem.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    public static final class StakeDetail
    {
        /**
         * One selection within a stake, with captions for selection, market, match, phase and
         * sport, and a stake key linking back.
         */
        public static final String         id = "id";
        public static final String         caption = "caption";
        public static final String         handicap = "handicap";
        public static final String         period = "period";
        public static final String         matchId = "matchId";
        public static final String         oddsValue = "oddsValue";
        public static final String         odds = "odds";
        public static final String         oddsFormatId = "oddsFormatId";
        public static final String         isWinner = "isWinner";
        public static final String         isLive = "isLive";
        public static final String         selectionCaption = "selectionCaption";
        public static final String         marketCaption = "marketCaption";
        public static final String         matchCaption = "matchCaption";
        public static final String         competitionPhaseCaption = "competitionPhaseCaption";
        public static final String         sportCaption = "sportCaption";
        public static final String         sportType = "sportType";
        public static final String         localeId = "localeId";
        public static final String         stake = "stake";

        public static final String entityName()
        {
            return StakeDetail.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }

    public static final class StakeList
    {
        /**
         * String.format patterns taking one argument through %s: formatting NAME_CURRENT_BETS with
         * abc gives currentBets-abc. %s accepts any object and writes a null argument as the text
         * null, so an unset argument yields a name ending in -null rather than an exception.
         */
        public static final String NAME_ENDED_BETS = "endedBets-%s";
        public static final String NAME_LIVE_BETS = "liveBets-%s";
        public static final String NAME_CURRENT_BETS = "currentBets-%s";
        /**
         * The lowercase keys follow the same pattern as the other list classes: name, the stakes
         * link and localeId, with columnName support.
         */
        public static final String         name = "name";
        public static final String         stakes = "stakes";
        public static final String         localeId = "localeId";

        public static final String entityName()
        {
            return StakeList.class.getSimpleName();
        }

        public static final String columnName(String field)
        {
            return UnderscoreJoiner.join(entityName(), field);
        }
    }
}
