-- Stand-in backend server (stubs/standin/server): its data file. Base tables hold the state; the
-- views (and a few plain tables) carry the names and columns of fr/teltabex/betclic/model/M.java,
-- so the SQL of the app's continuous queries runs on them as it is. Dates are given in seconds
-- relative to the server's start and moved to epoch seconds at the end of this file.
-- Functions given by the server: odds(value, formatCode) and web() (base URL of its pages).

CREATE TABLE oddFormat(code TEXT PRIMARY KEY, id INTEGER);
CREATE TABLE timeZone(id TEXT PRIMARY KEY);
CREATE TABLE app(name TEXT PRIMARY KEY);
CREATE TABLE sport(id INTEGER PRIMARY KEY, caption TEXT, position INTEGER, code TEXT);
CREATE TABLE competition(id INTEGER PRIMARY KEY, sportId INTEGER, caption TEXT, position INTEGER,
  highlighted INTEGER DEFAULT 0, topPosition INTEGER);
CREATE TABLE team(id INTEGER PRIMARY KEY, sportId INTEGER, label TEXT, typeId INTEGER);
-- status: 0 to come, 1 live, 2 ended; score "home|away"; periodicScore "period|home|away;..."
-- period: the scoreboard's period number (football: 2 first half, 4 second half); a live match's clock runs from dateTime
CREATE TABLE match(id INTEGER PRIMARY KEY, competitionId INTEGER, homeId INTEGER, awayId INTEGER,
  dateTime INTEGER, status INTEGER, willBeLive INTEGER DEFAULT 0, score TEXT, periodicScore TEXT,
  pointCaption TEXT, elapsedTime INTEGER, period INTEGER, server INTEGER, y1 INTEGER DEFAULT 0,
  r1 INTEGER DEFAULT 0, y2 INTEGER DEFAULT 0, r2 INTEGER DEFAULT 0, stadium TEXT, surfaceValue INTEGER DEFAULT 0);
CREATE TABLE marketCategory(id INTEGER PRIMARY KEY, caption TEXT, position INTEGER);
-- a market belongs to a match, or to a competition (outright, matchId NULL); status 2 open, 3 suspended
CREATE TABLE market(id INTEGER PRIMARY KEY, matchId INTEGER, competitionId INTEGER, categoryId INTEGER,
  caption TEXT, type TEXT, position INTEGER, status INTEGER DEFAULT 2, main INTEGER DEFAULT 0,
  topBet INTEGER DEFAULT 0, highlightPosition INTEGER, combinedBetAllowed INTEGER DEFAULT 1,
  betDisplayMode INTEGER DEFAULT 0);
-- selection position: 1 home, 2 draw, 3 away (a two-way market uses 1 and 3, the slots the app reads)
CREATE TABLE selection(id INTEGER PRIMARY KEY, marketId INTEGER, caption TEXT, shortCaption TEXT,
  position INTEGER, oddsValue REAL, handicap REAL DEFAULT 0);
CREATE TABLE article(id INTEGER PRIMARY KEY, title TEXT, title2 TEXT, text TEXT, photo TEXT,
  articleType INTEGER, importance INTEGER, marketId INTEGER);
-- state: authentication state given at login (100 logged in, 105 activation code awaited; the steps 104 terms and last
--   transactions, 106 names, 107 missing details, 1006 details to give on the web site, 1007 new terms, lead to 100);
-- closure: 302 temporary, 303 definitive (with closureReasonId) or self-excluded (without)
CREATE TABLE account(id INTEGER PRIMARY KEY, login TEXT UNIQUE, password TEXT, birthday TEXT, email TEXT,
  state INTEGER, activationCode TEXT, secretQuestion TEXT, secretAnswer TEXT, failedLogins INTEGER DEFAULT 0,
  closure INTEGER, reactivationDate INTEGER, closureReasonId INTEGER, nickName TEXT, firstName TEXT,
  lastName TEXT, usualName TEXT, sex TEXT, address1 TEXT, postalCode TEXT, city TEXT, mobilePhone TEXT,
  balance REAL, bonusBalance REAL DEFAULT 0, wblu INTEGER, wdl INTEGER, awt INTEGER, akua INTEGER,
  monthlyDepositLimit INTEGER, documentsStatus INTEGER, documentsLimitDate INTEGER, activationDate INTEGER,
  lastLogonDate INTEGER, tncValidated INTEGER DEFAULT 1);
-- result: NULL pending, 1 won, 0 lost
CREATE TABLE stake(id INTEGER PRIMARY KEY, userId INTEGER, ticketNumber TEXT, insertedDate INTEGER,
  endedDate INTEGER, amount REAL, odds REAL, bonus REAL DEFAULT 0, isLive INTEGER DEFAULT 0,
  systemType TEXT, result INTEGER);
CREATE TABLE stakeDetail(id INTEGER PRIMARY KEY, stakeId INTEGER, selectionId INTEGER, oddsValue REAL);
CREATE TABLE transactionLog(id INTEGER PRIMARY KEY, userId INTEGER, date INTEGER, type TEXT,
  debit REAL DEFAULT 0, credit REAL DEFAULT 0, fees REAL DEFAULT 0);
CREATE TABLE message(mmiId INTEGER PRIMARY KEY, mmId INTEGER, userId INTEGER, deviceType TEXT, label TEXT,
  msgDescription TEXT, content TEXT, isNew INTEGER, startDate INTEGER, endDate INTEGER);
CREATE TABLE promotion(id INTEGER PRIMARY KEY, title TEXT);
CREATE TABLE promotionSubscription(userId INTEGER, promotionContentId INTEGER, PRIMARY KEY(userId, promotionContentId));
CREATE TABLE pushToken(token TEXT PRIMARY KEY, userId INTEGER);
CREATE TABLE ssoToken(token TEXT PRIMARY KEY, userId INTEGER);
-- global settings pushed as "globalSettings": type int, float, bool or text; {web} = web(). Two names are
-- not pushed: updateInfo ("title|message|http url", sent in READY) and mandatoryUpdate (the same, sent
-- as REJECT code 10 instead of READY).
CREATE TABLE setting(name TEXT PRIMARY KEY, type TEXT, value TEXT);

CREATE TABLE MyAccountUserReasonsTable(_id INTEGER PRIMARY KEY, localeId INTEGER, reasonId INTEGER, reason TEXT, type TEXT);
CREATE TABLE UserAlerts(_id INTEGER PRIMARY KEY, userId INTEGER, contestantExternalId INTEGER,
  alertTypeId INTEGER, contestantTypeId INTEGER, localeId INTEGER);
CREATE TABLE UserFavoritesContestants(_id INTEGER PRIMARY KEY, userId INTEGER, contestantExternalId INTEGER,
  contestantLabel1 TEXT, contestantTypeId INTEGER, localeId INTEGER, sportId INTEGER, sportLabel TEXT,
  contestantTradId INTEGER);
CREATE TABLE UserFavoritesEvents(_id INTEGER PRIMARY KEY, userId INTEGER, eventId INTEGER, eventLabel TEXT, localeId INTEGER);
CREATE TABLE Statistics(_id INTEGER PRIMARY KEY, fieldName TEXT, team1Name TEXT, team1Value TEXT,
  team1RedColor INTEGER, team1GreenColor INTEGER, team1BlueColor INTEGER, team2Name TEXT, team2Value TEXT,
  team2RedColor INTEGER, team2GreenColor INTEGER, team2BlueColor INTEGER, localeId INTEGER, matchId INTEGER, sportId INTEGER);
-- line-ups (player rows) and the running commentary of a live match
CREATE TABLE Comment(_id INTEGER PRIMARY KEY, playerName TEXT, playerId INTEGER, substitute INTEGER,
  shirtNumber INTEGER, team1 TEXT, team2 TEXT, position INTEGER, playerIn INTEGER, playerOut INTEGER,
  sportId INTEGER, matchId INTEGER, numberOfYellowCard INTEGER, numberOfRedCard INTEGER, numberOfGoal INTEGER,
  localeId INTEGER, playerTeam INTEGER);
CREATE TABLE LiveComment(_id INTEGER PRIMARY KEY, sportId INTEGER, matchId INTEGER, localeId INTEGER, id INTEGER,
  comment TEXT, eventType INTEGER, isBold INTEGER, isLastComment INTEGER, time TEXT, type TEXT, position INTEGER);
CREATE TABLE Rankings(_id INTEGER PRIMARY KEY, uid INTEGER, isGroupRanking INTEGER, category TEXT, groupName TEXT,
  position INTEGER, teamName TEXT, points INTEGER, played INTEGER, goalDifference INTEGER, movement INTEGER,
  localeId INTEGER, competitionId INTEGER, sportId INTEGER, sportName TEXT, applicationId INTEGER);

-- helper views
CREATE VIEW vMatch AS SELECT m.*, CAST(m.status = 1 AS INTEGER) AS isLive, h.label || ' - ' || a.label AS caption,
  c.caption AS competitionCaption, c.position AS competitionPosition, c.highlighted, c.sportId,
  s.caption AS sportCaption, s.position AS sportPosition,
  CASE WHEN m.status = 1 THEN replace(m.score, '|', ' - ') END AS liveCaption,
  EXISTS(SELECT 1 FROM market o WHERE o.competitionId = c.id AND o.matchId IS NULL) AS hasOutright
  FROM match m JOIN team h ON h.id = m.homeId JOIN team a ON a.id = m.awayId
  JOIN competition c ON c.id = m.competitionId JOIN sport s ON s.id = c.sportId WHERE m.status < 2;
CREATE VIEW mkt AS SELECT k.*, COUNT(s.id) AS nb,
  MAX(CASE s.position WHEN 1 THEN s.id END) AS s1Id, MAX(CASE s.position WHEN 1 THEN s.caption END) AS s1Caption,
  MAX(CASE s.position WHEN 1 THEN s.shortCaption END) AS s1Short, MAX(CASE s.position WHEN 1 THEN s.oddsValue END) AS s1Value,
  MAX(CASE s.position WHEN 2 THEN s.id END) AS s2Id, MAX(CASE s.position WHEN 2 THEN s.caption END) AS s2Caption,
  MAX(CASE s.position WHEN 2 THEN s.shortCaption END) AS s2Short, MAX(CASE s.position WHEN 2 THEN s.oddsValue END) AS s2Value,
  MAX(CASE s.position WHEN 3 THEN s.id END) AS s3Id, MAX(CASE s.position WHEN 3 THEN s.caption END) AS s3Caption,
  MAX(CASE s.position WHEN 3 THEN s.shortCaption END) AS s3Short, MAX(CASE s.position WHEN 3 THEN s.oddsValue END) AS s3Value
  FROM market k LEFT JOIN selection s ON s.marketId = k.id GROUP BY k.id;
-- each match with its main market, in each odds format
CREATE VIEW mm AS SELECT v.*, k.id AS marketId, k.caption AS marketCaption, k.type AS marketType,
  CAST(k.status AS INTEGER) AS marketStatus, k.nb, k.combinedBetAllowed, k.topBet, k.highlightPosition, f.code AS fmt,
  k.s1Id, k.s1Caption, k.s1Short, k.s1Value, odds(k.s1Value, f.code) AS s1Odd,
  k.s2Id, k.s2Caption, k.s2Short, k.s2Value, odds(k.s2Value, f.code) AS s2Odd,
  k.s3Id, k.s3Caption, k.s3Short, k.s3Value, odds(k.s3Value, f.code) AS s3Odd,
  v.dateTime - CAST(strftime('%s', 'now') AS INTEGER) / 60 * 60 AS remainingDuration
  FROM vMatch v JOIN mkt k ON k.matchId = v.id AND k.main = 1, oddFormat f;
CREATE VIEW selRow AS SELECT s.id AS selectionId, s.caption AS selectionCaption, s.shortCaption AS selectionShortCaption,
  s.position AS selectionPosition, s.oddsValue, s.handicap, k.id AS marketId, k.caption AS marketCaption, k.type AS marketType,
  CAST(k.status AS INTEGER) AS marketStatus, k.position AS marketPosition, k.combinedBetAllowed, k.betDisplayMode,
  k.categoryId, g.caption AS categoryCaption, g.position AS categoryPosition, k.matchId, m.dateTime, m.status AS matchStatus,
  CAST(m.status = 1 AS INTEGER) AS isLive, h.label || ' - ' || a.label AS matchCaption, c.id AS competitionId,
  c.caption AS competitionCaption, c.highlighted, c.sportId, sp.caption AS sportCaption
  FROM selection s JOIN market k ON k.id = s.marketId JOIN marketCategory g ON g.id = k.categoryId
  LEFT JOIN match m ON m.id = k.matchId LEFT JOIN team h ON h.id = m.homeId LEFT JOIN team a ON a.id = m.awayId
  JOIN competition c ON c.id = COALESCE(m.competitionId, k.competitionId) JOIN sport sp ON sp.id = c.sportId;
CREATE VIEW detailRow AS SELECT d.id, d.stakeId, d.oddsValue, r.* FROM stakeDetail d JOIN selRow r ON r.selectionId = d.selectionId;

-- the tables of M
CREATE VIEW ArticlesTable AS SELECT t.id AS _id, t.id AS articleId, t.articleType, x.combinedBetAllowed,
  x.competitionCaption AS competitionPhaseCaption, x.competitionId AS competitionPhaseId, t.importance, x.isLive,
  x.liveCaption, 0 AS localeId, x.marketId, x.nb AS marketNbSelections, x.caption AS matchCaption,
  x.caption AS matchCaption2, x.id AS matchId, f.code AS oddFormatCode, web() || '/img/' || t.photo AS photoUrl,
  x.s1Caption AS selection1Caption, x.s1Id AS selection1Id, x.s1Odd AS selection1Odd, x.s1Value AS selection1OddValue,
  x.s2Caption AS selection2Caption, x.s2Id AS selection2Id, x.s2Odd AS selection2Odd, x.s2Value AS selection2OddValue,
  x.s3Caption AS selection3Caption, x.s3Id AS selection3Id, x.s3Odd AS selection3Odd, x.s3Value AS selection3OddValue,
  x.sportCaption, x.sportId AS sportType, t.text, t.title, t.title2
  FROM article t CROSS JOIN oddFormat f LEFT JOIN mm x ON x.marketId = t.marketId AND x.fmt = f.code;
-- the rows of CalendarMatches: each match with its main market (hasOutrightMatch 0), and each open outright
-- market (of a competition, no match) as a row of its own (hasOutrightMatch 1), dated at the competition's last
-- coming match, else a week on, as the calendar's pages put every row on the day of its date: SB1 keeps such rows out
-- of its days, shows its outright button for them, and goes straight to SB3 when a competition has one and nothing
-- else (its isLive is cast: SB1 binds the flag as text)
CREATE VIEW calRow AS SELECT id, caption, competitionCaption, competitionId, competitionPosition, dateTime, status,
  willBeLive, 0 AS outright, highlighted, isLive, liveCaption, marketCaption, marketId, nb, marketStatus, marketType, fmt,
  s1Caption, s1Short, s1Id, s1Odd, s1Value, s2Caption, s2Short, s2Id, s2Odd, s2Value, s3Caption, s3Short, s3Id, s3Odd, s3Value,
  sportCaption, sportId, sportPosition FROM mm
  UNION ALL SELECT k.id, c.caption || ' - ' || k.caption, c.caption, c.id, c.position,
  COALESCE((SELECT MAX(dateTime) FROM match WHERE competitionId = c.id AND status < 2), CAST(strftime('%s', 'now') AS INTEGER) + 604800),
  0, 0, 1, c.highlighted, CAST(0 AS INTEGER), NULL, k.caption, k.id, k.nb, CAST(k.status AS INTEGER), k.type, f.code,
  k.s1Caption, k.s1Short, k.s1Id, odds(k.s1Value, f.code), k.s1Value, k.s2Caption, k.s2Short, k.s2Id, odds(k.s2Value, f.code), k.s2Value,
  k.s3Caption, k.s3Short, k.s3Id, odds(k.s3Value, f.code), k.s3Value, s.caption, s.id, s.position
  FROM mkt k JOIN competition c ON c.id = k.competitionId JOIN sport s ON s.id = c.sportId, oddFormat f
  WHERE k.matchId IS NULL AND k.status IN (2, 3);
CREATE VIEW CalendarMatches AS SELECT x.id AS _id, x.id, x.caption, x.caption AS caption2,
  x.competitionCaption AS competitionPhaseCaption, x.competitionId AS competitionPhaseId,
  x.competitionPosition AS competitionPhasePosition, x.dateTime - x.dateTime % 86400 AS date, x.dateTime,
  CASE WHEN x.status = 0 AND x.willBeLive = 1 THEN x.id ELSE 0 END AS futureLiveId, x.outright AS hasOutrightMatch,
  CASE WHEN x.highlighted = 1 THEN web() || '/img/sb1-content.png' END AS highlightedEventSB1ContentPageImageUrl,
  CASE WHEN x.highlighted = 1 THEN web() || '/special-event' END AS highlightedEventSB1ContentPageUrl,
  CASE WHEN x.highlighted = 1 THEN web() || '/img/sb1-title.png' END AS highlightedEventSB1TitleBarUrl,
  x.isLive, 0 AS linkedMatchId, x.liveCaption, 0 AS localeId, x.marketCaption, x.marketId, x.nb AS marketNbSelections,
  x.marketStatus, x.marketType, x.fmt AS oddFormatCode,
  x.s1Caption AS selection1Caption, x.s1Short AS selection1Caption2, x.s1Id AS selection1Id, x.s1Odd AS selection1Odd, x.s1Value AS selection1OddValue,
  x.s2Caption AS selection2Caption, x.s2Short AS selection2Caption2, x.s2Id AS selection2Id, x.s2Odd AS selection2Odd, x.s2Value AS selection2OddValue,
  x.s3Caption AS selection3Caption, x.s3Short AS selection3Caption2, x.s3Id AS selection3Id, x.s3Odd AS selection3Odd, x.s3Value AS selection3OddValue,
  x.sportCaption, x.sportId AS sportCategoryId, x.sportPosition AS sportCategoryPosition, x.sportId, x.status, z.id AS timeZoneId
  FROM calRow x, timeZone z;
CREATE VIEW LastMinuteMarketsTable AS SELECT x.marketId AS _id, x.combinedBetAllowed, x.competitionCaption AS competitionPhaseCaption,
  x.competitionId AS competitionPhaseId, 0 AS localeId, x.marketCaption, x.marketId, x.nb AS marketNbSelections,
  x.caption AS matchCaption, x.id AS matchId, x.fmt AS oddFormatCode, x.remainingDuration,
  x.s1Caption AS selection1Caption, x.s1Id AS selection1Id, x.s1Odd AS selection1Odd, x.s1Value AS selection1OddValue,
  x.s2Caption AS selection2Caption, x.s2Id AS selection2Id, x.s2Odd AS selection2Odd, x.s2Value AS selection2OddValue,
  x.s3Caption AS selection3Caption, x.s3Id AS selection3Id, x.s3Odd AS selection3Odd, x.s3Value AS selection3OddValue,
  x.sportCaption, x.sportId AS sportType FROM mm x WHERE x.status = 0 AND x.remainingDuration BETWEEN 0 AND 43200;
CREATE VIEW TopBetsTable AS SELECT x.marketId AS _id, x.combinedBetAllowed, x.competitionCaption AS competitionPhaseCaption,
  x.competitionId AS competitionPhaseId, 0 AS localeId, x.marketCaption, x.marketId, x.nb AS marketNbSelections,
  x.caption AS matchCaption, x.id AS matchId, x.fmt AS oddFormatCode, x.remainingDuration,
  x.s1Caption AS selection1Caption, x.s1Id AS selection1Id, x.s1Odd AS selection1Odd, x.s1Value AS selection1OddValue,
  x.s2Caption AS selection2Caption, x.s2Id AS selection2Id, x.s2Odd AS selection2Odd, x.s2Value AS selection2OddValue,
  x.s3Caption AS selection3Caption, x.s3Id AS selection3Id, x.s3Odd AS selection3Odd, x.s3Value AS selection3OddValue,
  x.sportCaption, x.sportId AS sportType FROM mm x WHERE x.topBet = 1 AND x.status = 0;
-- Home's "My favourites": per account, the coming matches of its favourite competitions and teams
CREATE VIEW HighlightedEventsTable AS SELECT x.marketId AS _id, a.id AS userId, x.highlightPosition AS position, 0 AS localeId, x.combinedBetAllowed,
  x.competitionCaption AS competitionPhaseCaption, x.competitionId AS competitionPhaseId, x.marketCaption, x.marketId,
  x.nb AS marketNbSelections, x.caption AS matchCaption, x.id AS matchId, x.fmt AS oddFormatCode, x.remainingDuration,
  x.s1Caption AS selection1Caption, x.s1Id AS selection1Id, x.s1Odd AS selection1Odd, x.s1Value AS selection1OddValue,
  x.s2Caption AS selection2Caption, x.s2Id AS selection2Id, x.s2Odd AS selection2Odd, x.s2Value AS selection2OddValue,
  x.s3Caption AS selection3Caption, x.s3Id AS selection3Id, x.s3Odd AS selection3Odd, x.s3Value AS selection3OddValue,
  x.sportCaption, x.sportId AS sportType, COUNT(*) OVER (PARTITION BY a.id, x.fmt) AS numberOfItems,
  web() || '/img/h0-title.png' AS h0TitleBarUrl, web() || '/img/lb1-title.png' AS lb1TitleBarUrl,
  web() || '/img/sb0-title.png' AS sb0TitleBarUrl, web() || '/img/sb1-title.png' AS sb1TitleBarUrl,
  web() || '/special-event' AS sb1ContentPageUrl, web() || '/img/sb1-content.png' AS sb1ContentPageImageUrl
  FROM mm x JOIN account a ON EXISTS(SELECT 1 FROM UserFavoritesEvents e WHERE e.userId = a.id AND e.eventId = x.competitionId)
  OR EXISTS(SELECT 1 FROM UserFavoritesContestants f WHERE f.userId = a.id AND f.contestantExternalId IN (x.homeId, x.awayId))
  WHERE x.status = 0;
CREATE VIEW Events AS SELECT c.id AS _id, s.caption AS sportCaption, s.id AS sportId, 0 AS localeId,
  c.caption AS competitionPhaseCaption, c.id AS competitionPhaseId, c.position AS competitionPhasePosition,
  s.position AS sportPosition, c.highlighted AS highlightedEvent,
  CASE WHEN c.highlighted = 1 THEN web() || '/img/sb0-title.png' END AS highlightedEventSB0TitleBarUrl
  FROM competition c JOIN sport s ON s.id = c.sportId;
CREATE VIEW SportCategories AS SELECT id AS _id, id AS sportCategoryId, caption AS sportCategoryCaption,
  position AS sportCategoryPosition, 0 AS localeId FROM sport;
CREATE VIEW TopCompetitions AS SELECT c.id AS _id, 1 AS topCompetitionId, 'Top competitions' AS topCompetitionLabel,
  c.id AS eventId, c.caption AS eventName, 0 AS localeId, s.id AS sportId, s.caption AS sportName,
  1 AS topCompetitionPosition, c.topPosition AS eventPosition, c.highlighted AS highlightedEvent
  FROM competition c JOIN sport s ON s.id = c.sportId WHERE c.topPosition IS NOT NULL;
CREATE VIEW SB2CategoriesTable AS SELECT DISTINCT r.categoryId AS _id, 0 AS localeId, f.code AS oddFormatCode, r.matchId,
  r.categoryId, r.categoryCaption, r.categoryPosition FROM selRow r, oddFormat f WHERE r.matchStatus = 0;
CREATE VIEW LB1CategoriesTable AS SELECT DISTINCT r.categoryId AS _id, r.categoryId, r.categoryCaption, r.categoryPosition,
  r.matchId, 0 AS localeId FROM selRow r WHERE r.matchStatus = 1;
CREATE VIEW SB2SelectionsDetailsTable AS SELECT r.selectionId AS _id, 0 AS localeId, r.marketId, r.marketCaption, r.marketStatus,
  r.selectionId, r.categoryId, r.selectionCaption, r.matchId, r.competitionId AS competitionPhaseId,
  r.competitionCaption AS competitionPhaseCaption, r.dateTime, r.matchCaption, r.handicap, r.oddsValue,
  odds(r.oddsValue, f.code) AS odds, f.id AS oddsFormatId, f.code AS oddFormatCode, r.sportId, r.sportCaption,
  r.categoryCaption, r.categoryPosition, NULL AS photoUrl, r.betDisplayMode, r.highlighted AS highlightedEvent,
  CASE WHEN r.highlighted = 1 THEN web() || '/img/sb1-title.png' END AS highlightedEventSB1TitleBarUrl,
  r.combinedBetAllowed AS marketCombinedBetAllowed, r.selectionPosition, r.selectionShortCaption, r.marketPosition
  FROM selRow r, oddFormat f WHERE r.matchStatus = 0;
CREATE VIEW SB3SelectionsDetailsTable AS SELECT r.selectionId AS _id, 0 AS localeId, r.marketId, r.marketCaption, r.marketStatus,
  r.selectionId, r.categoryId, r.selectionCaption, r.matchId, r.competitionId AS competitionPhaseId,
  r.competitionCaption AS competitionPhaseCaption, r.dateTime, r.matchCaption, r.handicap, r.oddsValue,
  odds(r.oddsValue, f.code) AS odds, f.id AS oddsFormatId, f.code AS oddFormatCode, r.sportId, r.sportCaption,
  r.categoryCaption, r.categoryPosition, NULL AS photoUrl, r.betDisplayMode, r.highlighted AS highlightedEvent,
  CASE WHEN r.highlighted = 1 THEN web() || '/img/sb1-title.png' END AS highlightedEventSB1TitleBarUrl,
  r.combinedBetAllowed AS marketCombinedBetAllowed, r.selectionPosition, r.selectionShortCaption, r.marketPosition
  FROM selRow r, oddFormat f WHERE r.matchId IS NULL;
CREATE VIEW LB1SelectionsDetailsTable AS SELECT r.selectionId AS _id, 0 AS localeId, r.marketId, r.marketCaption, r.marketPosition,
  r.marketStatus, r.selectionId, r.categoryId, r.selectionCaption, r.selectionPosition, r.selectionShortCaption, r.matchId,
  r.categoryCaption, r.categoryPosition, r.handicap, r.oddsValue, odds(r.oddsValue, f.code) AS odds, f.id AS oddsFormatId,
  f.code AS oddFormatCode, r.isLive AS marketIsLive, r.competitionId, r.highlighted AS highlightedEvent,
  CASE WHEN r.highlighted = 1 THEN web() || '/img/lb1-title.png' END AS highlightedEventLB1TitleBarUrl, r.betDisplayMode,
  r.combinedBetAllowed AS marketCombinedBetAllowed, r.marketId AS translationId, r.sportId
  FROM selRow r, oddFormat f WHERE r.matchStatus = 1;
CREATE VIEW LB1MatchDetailsTable AS SELECT v.id AS _id, v.caption AS matchCaption, v.caption AS matchCaption2, v.id AS matchId,
  v.dateTime AS matchDateTime, 0 AS localeId, v.sportCaption, v.sportId AS sportType, v.id AS preliveId, v.liveCaption,
  v.caption || ' ' || COALESCE(v.liveCaption, '') AS scoreboardCaption, 1 AS isScoreDisplayed, 0 AS tieBreak, v.server,
  COALESCE(v.score, '0|0') AS score, v.pointCaption, v.pointCaption AS currentPointCaption, NULL AS f1Laps,
  CASE WHEN v.status = 1 THEN CAST(strftime('%s', 'now') AS INTEGER) - v.dateTime ELSE v.elapsedTime END AS elapsedTime,
  v.liveCaption AS scoreShortCaption, v.y1 AS nbTeam1YellowCard, v.r1 AS nbTeam1RedCard, v.y2 AS nbTeam2YellowCard,
  v.r2 AS nbTeam2RedCard, v.competitionId, v.competitionCaption, v.surfaceValue, v.stadium, v.highlighted AS highlightedEvent,
  0 AS applicationId, COALESCE(v.periodicScore, '') AS periodicScore, v.period AS number, 0 AS isSuspended,
  0 AS frenchTennisRestriction FROM vMatch v;
CREATE VIEW MultiplexLives AS SELECT x.id AS _id, x.id, x.dateTime AS beginTime, x.sportId, x.sportCaption, x.sportPosition,
  x.competitionCaption AS competitionPhaseCaption, x.competitionId AS competitionPhaseId,
  x.competitionPosition AS competitionPhasePosition, x.status, x.caption, x.caption AS caption2, x.dateTime, x.liveCaption,
  0 AS linkedMatchId, x.marketCaption, x.marketId, x.nb AS marketNbSelections, x.marketStatus, x.fmt AS oddFormatCode,
  x.id AS position,
  x.s1Caption AS selection1Caption, x.s1Short AS selection1Caption2, x.s1Id AS selection1Id, x.s1Odd AS selection1Odd, x.s1Value AS selection1OddValue,
  x.s2Caption AS selection2Caption, x.s2Short AS selection2Caption2, x.s2Id AS selection2Id, x.s2Odd AS selection2Odd, x.s2Value AS selection2OddValue,
  x.s3Caption AS selection3Caption, x.s3Short AS selection3Caption2, x.s3Id AS selection3Id, x.s3Odd AS selection3Odd, x.s3Value AS selection3OddValue,
  0 AS localeId FROM mm x WHERE x.status = 1;
CREATE VIEW BettingSlipTable AS SELECT r.selectionId AS _id, 0 AS avvId, r.selectionCaption AS caption, r.combinedBetAllowed,
  r.competitionCaption, r.competitionId, r.handicap, 0 AS localeId, r.marketCaption, r.marketId, r.isLive AS marketIsLive,
  r.matchCaption AS marketMatchCaption, r.marketStatus, r.marketType, r.dateTime AS matchDateTime,
  COALESCE(r.matchId, 0) AS matchId, f.code AS oddFormatCode, odds(r.oddsValue, f.code) AS odds, r.oddsValue,
  0 AS palId, r.matchId AS preliveId, r.selectionId, r.selectionShortCaption AS shortCaption, r.sportCaption,
  r.sportId AS sportType FROM selRow r, oddFormat f WHERE r.matchStatus IS NULL OR r.matchStatus < 2;
CREATE VIEW MyAccountUserInfoTable AS SELECT a.id AS _id, a.id AS userId, a.login AS userLoginKey, a.state AS status,
  NULL AS sessionId, 0 AS localeId, CAST(a.failedLogins >= 3 AS INTEGER) AS isLocked, a.awt, a.balance, a.wblu, a.wdl,
  a.nickName, a.firstName, a.lastName, a.sex, a.birthday, a.address1, NULL AS address2, a.postalCode, a.city, a.mobilePhone,
  a.email, a.akua, NULL AS fiscalCode, (SELECT MIN(date) FROM transactionLog t WHERE t.userId = a.id AND t.type = 'Deposit') AS firstDepositDate,
  0 AS hasContractToValidate, EXISTS(SELECT 1 FROM message g WHERE g.userId = a.id AND g.isNew = 1) AS hasUnreadEvents,
  a.balance AS sportBalance, a.bonusBalance AS gameBonusBalance, 0.0 AS winningsBalance, a.balance + a.bonusBalance AS totalBalance,
  a.balance AS depositBalance, a.lastLogonDate, 1 - a.tncValidated AS hasTncToValidate, a.monthlyDepositLimit,
  NULL AS identityDocumentType, (a.documentsLimitDate - CAST(strftime('%s', 'now') AS INTEGER)) / 86400 AS documentsLimitDays,
  CASE WHEN a.state = 105 THEN (a.activationDate + 42 * 86400 - CAST(strftime('%s', 'now') AS INTEGER)) / 86400 END AS activationCodeLimitDays,
  CASE WHEN a.state = 105 THEN a.activationDate + 42 * 86400 END AS activationCodeLimitDate, a.tncValidated AS hasValidatedConditions,
  a.documentsStatus, 0 AS documentsStandByDays, a.documentsLimitDate, a.mobilePhone AS phone, NULL AS landLinePhone,
  'Europe/Paris' AS fuseau, a.closureReasonId AS betclicReasonCode, 0 AS applicationId, a.reactivationDate,
  CAST(a.state <> 105 AS INTEGER) AS activationCodeStatus FROM account a;
CREATE VIEW MyAccountBetsTable AS SELECT st.id AS _id, st.insertedDate, st.endedDate, a.id AS userId, a.login AS userLogin,
  a.login AS userLoginKey, st.id AS stakeId, 0 AS avvId, 0 AS palId, d.id AS stakeDetailId, d.sportCaption,
  d.sportId AS sportType, d.competitionCaption AS competitionPhaseCaption, d.matchCaption, d.matchId, d.marketCaption,
  d.selectionCaption, d.handicap, st.odds AS oddsValue,
  CASE WHEN st.result IS NOT NULL THEN 'endedBets-' WHEN st.isLive = 1 THEN 'liveBets-' ELSE 'currentBets-' END || a.login AS name,
  odds(st.odds, f.code) AS odds, st.result, st.result AS isWinner, st.ticketNumber, COALESCE(st.systemType, 'Simple') AS type,
  st.amount, CASE WHEN st.result = 0 THEN 0.0 ELSE round(st.amount * st.odds, 2) END AS winnings, st.bonus, 0 AS localeId,
  f.code AS oddFormatCode, CAST(n.cnt > 1 AS INTEGER) AS isMultiple, st.isLive
  FROM stake st JOIN account a ON a.id = st.userId
  JOIN (SELECT stakeId, COUNT(*) AS cnt, MIN(id) AS firstId FROM stakeDetail GROUP BY stakeId) n ON n.stakeId = st.id
  JOIN detailRow d ON d.id = n.firstId, oddFormat f;
CREATE VIEW MyAccountBetDetailsTable AS SELECT d.id AS _id, a.login AS userLoginKey, a.id AS userId, a.login AS userLogin,
  st.id AS stakeId, d.id AS stakeDetailId, d.sportCaption, d.sportId AS sportType, d.competitionCaption AS competitionPhaseCaption,
  d.matchCaption, d.marketCaption, d.selectionCaption, d.handicap, d.oddsValue, odds(d.oddsValue, f.code) AS odds,
  f.code AS oddFormatCode, st.result AS isWinner, st.result,
  CAST((SELECT COUNT(*) FROM stakeDetail e WHERE e.stakeId = st.id) > 1 AS INTEGER) AS isMultiple, 0 AS localeId
  FROM detailRow d JOIN stake st ON st.id = d.stakeId JOIN account a ON a.id = st.userId, oddFormat f;
CREATE VIEW MyAccountTransactionsTable AS SELECT t.id AS _id, t.date, a.id AS userId, a.login AS userLoginKey, t.type,
  t.debit, t.credit, t.fees, t.id AS transactionId, 0 AS localeId FROM transactionLog t JOIN account a ON a.id = t.userId;
CREATE VIEW MailBox AS SELECT g.mmiId AS _id, g.mmId, g.deviceType, p.name AS appName, g.mmiId, g.userId, g.content, g.isNew,
  g.label, g.msgDescription, g.startDate, g.endDate FROM message g, app p;

-- data
INSERT INTO oddFormat VALUES ('eu', 1), ('uk', 2), ('us', 3);
INSERT INTO timeZone VALUES ('Europe/Paris');
INSERT INTO sport VALUES (1, 'Football', 1, 'FOOT'), (2, 'Tennis', 2, 'TENN'), (4, 'Basketball', 3, 'BASK'), (5, 'Rugby', 4, 'RUGB');
INSERT INTO competition VALUES (101, 1, 'Ligue 1', 1, 0, 1), (102, 1, 'Champions League', 2, 1, 2),
  (201, 2, 'Roland-Garros', 1, 0, 3), (401, 4, 'NBA', 1, 0, NULL), (501, 5, 'Top 14', 1, 0, NULL);
INSERT INTO team VALUES (1001, 1, 'Paris SG', 1), (1002, 1, 'Marseille', 1), (1003, 1, 'Lyon', 1), (1004, 1, 'Monaco', 1),
  (1005, 1, 'Real Madrid', 1), (1006, 1, 'Bayern Munich', 1), (2001, 2, 'R. Nadal', 2), (2002, 2, 'N. Djokovic', 2),
  (2003, 2, 'R. Federer', 2), (2004, 2, 'A. Murray', 2), (4001, 4, 'LA Lakers', 1), (4002, 4, 'Boston Celtics', 1),
  (5001, 5, 'Toulouse', 1), (5002, 5, 'Clermont', 1);
INSERT INTO match (id, competitionId, homeId, awayId, dateTime, status, willBeLive, score, periodicScore, pointCaption,
  elapsedTime, period, server, y1, r1, y2, r2, stadium, surfaceValue) VALUES
  (3001, 101, 1001, 1002, -3780, 1, 0, '2|1', '1|1|1;2|1|0', NULL, 3780, 4, NULL, 2, 0, 3, 1, 'Parc des Princes', 0),
  (3002, 101, 1003, 1004, 7200, 0, 1, NULL, NULL, NULL, NULL, NULL, NULL, 0, 0, 0, 0, 'Groupama Stadium', 0),
  (3003, 102, 1005, 1006, 93600, 0, 1, NULL, NULL, NULL, NULL, NULL, NULL, 0, 0, 0, 0, 'Bernabeu', 0),
  (3004, 201, 2001, 2002, -5400, 1, 0, '1|0', '1|6|4;2|3|2', '30-15', 5400, 2, 1, 0, 0, 0, 0, 'Court Philippe-Chatrier', 1),
  (3005, 201, 2003, 2004, 10800, 0, 1, NULL, NULL, NULL, NULL, NULL, NULL, 0, 0, 0, 0, 'Court Suzanne-Lenglen', 1),
  (3006, 401, 4001, 4002, 21600, 0, 0, NULL, NULL, NULL, NULL, NULL, NULL, 0, 0, 0, 0, 'Staples Center', 0),
  (3007, 501, 5001, 5002, -1800, 1, 0, '13|10', '1|13|10', NULL, 1800, 2, NULL, 0, 0, 1, 0, 'Ernest-Wallon', 0),
  (3008, 101, 1002, 1003, 180000, 0, 0, NULL, NULL, NULL, NULL, NULL, NULL, 0, 0, 0, 0, 'Velodrome', 0),
  (3009, 101, 1004, 1001, -259200, 2, 0, '0|2', '1|0|1;2|0|1', NULL, NULL, 2, NULL, 0, 0, 0, 0, 'Louis-II', 0);
INSERT INTO marketCategory VALUES (1, 'Main bets', 1), (2, 'Goals', 2), (3, 'Sets', 3), (4, 'Outrights', 4);
INSERT INTO market (id, matchId, competitionId, categoryId, caption, type, position, status, main, topBet, highlightPosition) VALUES
  (30011, 3001, NULL, 1, 'Match result', 'Ftb_Mr3', 1, 2, 1, 0, NULL), (30012, 3001, NULL, 2, 'Total goals', 'Ftb_Tgl', 2, 2, 0, 0, NULL),
  (30021, 3002, NULL, 1, 'Match result', 'Ftb_Mr3', 1, 2, 1, 1, 1), (30022, 3002, NULL, 2, 'Both teams score', 'Ftb_Bts', 2, 2, 0, 0, NULL),
  (30031, 3003, NULL, 1, 'Match result', 'Ftb_Mr3', 1, 2, 1, 0, 2), (30041, 3004, NULL, 1, 'Match winner', 'Ten_Mwi', 1, 2, 1, 0, NULL),
  (30042, 3004, NULL, 3, 'Winner of set 2', 'Ten_Swi', 2, 3, 0, 0, NULL), (30051, 3005, NULL, 1, 'Match winner', 'Ten_Mwi', 1, 2, 1, 1, NULL),
  (30061, 3006, NULL, 1, 'Match winner', 'Bkb_Mwi', 1, 2, 1, 1, NULL), (30071, 3007, NULL, 1, 'Match result', 'Rgb_Mr3', 1, 2, 1, 0, NULL),
  (30081, 3008, NULL, 1, 'Match result', 'Ftb_Mr3', 1, 2, 1, 0, NULL), (30091, 3009, NULL, 1, 'Match result', 'Ftb_Mr3', 1, 5, 1, 0, NULL),
  (10201, NULL, 102, 4, 'Winner of the competition', 'Ftb_Out', 1, 2, 0, 0, NULL);
INSERT INTO selection (id, marketId, caption, shortCaption, position, oddsValue) VALUES
  (300111, 30011, 'Paris SG', '1', 1, 1.45), (300112, 30011, 'Draw', 'X', 2, 4.2), (300113, 30011, 'Marseille', '2', 3, 7.5),
  (300121, 30012, 'Over 3.5', '+3.5', 1, 1.9), (300122, 30012, 'Under 3.5', '-3.5', 2, 1.85),
  (300211, 30021, 'Lyon', '1', 1, 2.1), (300212, 30021, 'Draw', 'X', 2, 3.4), (300213, 30021, 'Monaco', '2', 3, 3.3),
  (300221, 30022, 'Yes', 'Yes', 1, 1.75), (300222, 30022, 'No', 'No', 2, 2.0),
  (300311, 30031, 'Real Madrid', '1', 1, 2.4), (300312, 30031, 'Draw', 'X', 2, 3.5), (300313, 30031, 'Bayern Munich', '2', 3, 2.8),
  (300411, 30041, 'R. Nadal', '1', 1, 1.3), (300412, 30041, 'N. Djokovic', '2', 3, 3.4),
  (300421, 30042, 'R. Nadal', '1', 1, 1.6), (300422, 30042, 'N. Djokovic', '2', 3, 2.25),
  (300511, 30051, 'R. Federer', '1', 1, 1.5), (300512, 30051, 'A. Murray', '2', 3, 2.55),
  (300611, 30061, 'LA Lakers', '1', 1, 1.95), (300612, 30061, 'Boston Celtics', '2', 3, 1.85),
  (300711, 30071, 'Toulouse', '1', 1, 1.4), (300712, 30071, 'Draw', 'X', 2, 21.0), (300713, 30071, 'Clermont', '2', 3, 3.1),
  (300811, 30081, 'Marseille', '1', 1, 2.25), (300812, 30081, 'Draw', 'X', 2, 3.3), (300813, 30081, 'Lyon', '2', 3, 3.0),
  (300911, 30091, 'Monaco', '1', 1, 2.6), (300912, 30091, 'Draw', 'X', 2, 3.2), (300913, 30091, 'Paris SG', '2', 3, 2.5),
  (102011, 10201, 'Real Madrid', 'RMA', 1, 4.5), (102012, 10201, 'Bayern Munich', 'BAY', 2, 5.0),
  (102013, 10201, 'Paris SG', 'PSG', 3, 6.0), (102014, 10201, 'Manchester City', 'MCI', 4, 3.75);
INSERT INTO article VALUES
  (1, 'Le Classique is live', 'Paris SG - Marseille', 'Paris lead 2-1 in the second half.', 'article-classique.png', 1, 1, 30011),
  (2, 'Champions League night', 'Real Madrid - Bayern Munich', 'The giants meet tomorrow.', 'article-ucl.png', 1, 2, 30031),
  (3, 'Roland-Garros', 'Federer - Murray', 'Bet on the evening session.', 'article-rg.png', 1, 3, 30051);
INSERT INTO account (id, login, password, birthday, email, state, activationCode, secretQuestion, secretAnswer, nickName,
  firstName, lastName, usualName, sex, address1, postalCode, city, mobilePhone, balance, bonusBalance, wblu, wdl, awt, akua,
  monthlyDepositLimit, documentsStatus, documentsLimitDate, activationDate, lastLogonDate) VALUES
  (1, 'jdupont', 'secret1', '1985-04-12', 'jean.dupont@example.com', 100, NULL, 'Name of your first pet?', 'Rex', 'Jeannot',
   'Jean', 'Dupont', 'Dupont', 'M', '12 rue de la Paix', '75002', 'Paris', '0601020304', 150.0, 10.0, 200, 1000, 300, -1,
   2000, 2, NULL, -2592000, -86400),
  (2, 'mmartin', 'secret2', '1990-11-03', 'marie.martin@example.com', 105, 'AB12CD', 'City of your birth?', 'Lille', 'Marie',
   'Marie', 'Martin', 'Martin', 'F', '3 place Rihour', '59000', 'Lille', '0605060708', 20.0, 0.0, -1, -1, -1, -1,
   -1, 0, 2160000, -432000, NULL);
INSERT INTO stake VALUES (1, 1, 'T-000001', -7200, NULL, 10.0, 2.1, 0, 0, NULL, NULL),
  (2, 1, 'T-000002', -280000, -252000, 20.0, 2.5, 0, 0, NULL, 1);
INSERT INTO stakeDetail VALUES (1, 1, 300211, 2.1), (2, 2, 300913, 2.5);
INSERT INTO transactionLog VALUES (1, 1, -864000, 'Deposit', 0, 140.0, 0), (2, 1, -280000, 'Bet', 20.0, 0, 0),
  (3, 1, -252000, 'Winnings', 0, 50.0, 0), (4, 1, -7200, 'Bet', 10.0, 0, 0), (5, 2, -432000, 'Deposit', 0, 20.0, 0);
INSERT INTO message VALUES
  (1, 1, 1, 'Android', 'Welcome', 'Welcome to the app', 'Welcome Jean, your account is ready.', 0, -2592000, 2592000),
  (2, 2, 1, 'Android', 'Bonus', 'A 10 EUR bonus for you', 'Place a bet on the Classique and get 10 EUR back.', 1, -3600, 604800),
  (3, 3, 2, 'Android', 'Activation', 'Activate your account', 'Enter the code received by post to activate your account.', 1, -432000, 2592000);
INSERT INTO promotion VALUES (1, '10 EUR back on your first bet on the Classique'),
  (2, 'Champions League: odds boosted on Real Madrid - Bayern Munich');
INSERT INTO MyAccountUserReasonsTable (localeId, reasonId, reason, type) VALUES
  (0, 1, 'I no longer wish to bet', 'DEF'), (0, 2, 'I am not satisfied with the service', 'DEF'), (0, 3, 'Other reason', 'DEF'),
  (0, 4, 'I need a break', 'TEMP'), (0, 5, 'I bet too much', 'TEMP'), (0, 6, 'Other reason', 'TEMP');
INSERT INTO UserFavoritesEvents (userId, eventId, eventLabel, localeId) VALUES (1, 101, 'Ligue 1', 0);
INSERT INTO UserFavoritesContestants (userId, contestantExternalId, contestantLabel1, contestantTypeId, localeId, sportId,
  sportLabel, contestantTradId) VALUES (1, 1001, 'Paris SG', 1, 0, 1, 'Football', 1001);
INSERT INTO Statistics (fieldName, team1Name, team1Value, team1RedColor, team1GreenColor, team1BlueColor, team2Name, team2Value,
  team2RedColor, team2GreenColor, team2BlueColor, localeId, matchId, sportId) VALUES
  ('Possession (%)', 'Paris SG', '58', 0, 51, 153, 'Marseille', '42', 0, 153, 204, 0, 3001, 1),
  ('Shots on target', 'Paris SG', '7', 0, 51, 153, 'Marseille', '4', 0, 153, 204, 0, 3001, 1),
  ('Corners', 'Paris SG', '6', 0, 51, 153, 'Marseille', '3', 0, 153, 204, 0, 3001, 1);
INSERT INTO Comment (playerName, playerId, substitute, shirtNumber, team1, team2, position, playerIn, playerOut, sportId, matchId,
  numberOfYellowCard, numberOfRedCard, numberOfGoal, localeId, playerTeam) VALUES
  ('K. Navas', 11, 0, 1, 'Paris SG', 'Marseille', 1, 0, 0, 1, 3001, 0, 0, 0, 0, 1),
  ('K. Mbappe', 17, 0, 7, 'Paris SG', 'Marseille', 10, 0, 0, 1, 3001, 1, 0, 2, 0, 1),
  ('S. Mandanda', 21, 0, 16, 'Paris SG', 'Marseille', 1, 0, 0, 1, 3001, 0, 0, 0, 0, 2),
  ('D. Payet', 27, 0, 10, 'Paris SG', 'Marseille', 10, 0, 1, 1, 3001, 1, 0, 1, 0, 2),
  ('A. Milik', 29, 1, 9, 'Paris SG', 'Marseille', 11, 1, 0, 1, 3001, 0, 0, 0, 0, 2);
INSERT INTO LiveComment (sportId, matchId, localeId, id, comment, eventType, isBold, isLastComment, time, type, position) VALUES
  (1, 3001, 0, 1, 'Kick-off at the Parc des Princes.', 0, 0, 0, '1''', 'info', 1),
  (1, 3001, 0, 2, 'Goal for Paris SG! Mbappe opens the score.', 1, 1, 0, '12''', 'goal', 2),
  (1, 3001, 0, 3, 'Goal for Marseille! Payet equalises from a free kick.', 1, 1, 0, '34''', 'goal', 3),
  (1, 3001, 0, 4, 'Goal for Paris SG! Mbappe again.', 1, 1, 1, '58''', 'goal', 4);
-- the special event's ranking (competitionId = highlightedEventId), read in _id order: the first row gives the
-- column headings; movement U (up), D (down), E (equal)
INSERT INTO Rankings (uid, isGroupRanking, category, groupName, position, teamName, points, played, goalDifference, movement,
  localeId, competitionId, sportId, sportName, applicationId) VALUES
  (0, 1, 'Groups', NULL, '#', 'Team', 'Pts', 'P', '+/-', NULL, 0, 102, 1, 'Football', 0),
  (1, 1, 'Groups', 'Group A', 1, 'Paris SG', 10, 5, 7, 'U', 0, 102, 1, 'Football', 0),
  (2, 1, 'Groups', 'Group A', 2, 'Real Madrid', 9, 5, 5, 'D', 0, 102, 1, 'Football', 0),
  (3, 1, 'Groups', 'Group B', 1, 'Bayern Munich', 13, 5, 11, 'E', 0, 102, 1, 'Football', 0),
  (4, 1, 'Groups', 'Group B', 2, 'Marseille', 7, 5, 1, 'U', 0, 102, 1, 'Football', 0);
INSERT INTO setting VALUES ('maintenance', 'int', '0'), ('rememberPassword', 'int', '1'), ('isBetradarEnabled', 'int', '1'),
  ('isAd4screenActivated', 'int', '0'), ('numberOfBetBeforeSuggestion', 'int', '3'), ('indexForSliderInSteps', 'int', '2'),
  ('gamblingLawCode', 'int', '0'), ('concessionaire', 'int', '0'), ('minimumOddValue', 'float', '1.1'),
  ('minimumBalanceAmount', 'float', '1.0'), ('isRankingEnabled', 'bool', 'true'), ('minimumOdd', 'text', '1.10'),
  ('autoExclusionDelay', 'text', '3 years'), ('registrationUrl', 'text', '{web}/register'), ('depositUrl', 'text', '{web}/deposit?token='),
  ('quickDepositUrl', 'text', '{web}/deposit?quick=1&token='), ('promotionUrl', 'text', '{web}/promotions'),
  ('documentUploadUrl', 'text', '{web}/documents'), ('aboutUrl', 'text', '{web}/about'), ('betradarStatsUrl', 'text', '{web}/stats'),
  ('bonusUrlDetail', 'text', '{web}/bonus/detail?token='), ('bonusUrlOverview', 'text', '{web}/bonus/overview?token='),
  ('bonusUrlPending', 'text', '{web}/bonus/pending?token='), ('bonusUrlInProgress', 'text', '{web}/bonus/in-progress?token='),
  ('bonusUrlUsed', 'text', '{web}/bonus/used?token='), ('highlightedEventId', 'int', '102'),
  ('highlightedEventSpecialBetEventId', 'int', '102'), ('highlightedEventName', 'text', 'Champions League'),
  ('highlightedEventSpecialContentTitle', 'text', 'Champions League special'),
  ('highlightedEventSpecialContentUrl', 'text', '{web}/special-event'),
  ('highlightedEventHomePageBannerLink', 'text', '{web}/img/home-banner.png'),
  ('highlightedEventSideMenuImageLink', 'text', '{web}/img/side-menu.png'),
  ('highlightedEventCalendarTabImageLink', 'text', '{web}/img/calendar-tab.png'),
  ('highlightedEventCalendarImageLink', 'text', '{web}/img/calendar.png'),
  ('highlightedEventScoreboardImageLink', 'text', '{web}/img/scoreboard.png'),
  ('highlightedEventPreliveMatchDetailImageLink', 'text', '{web}/img/prelive.png'),
  ('highlightedEventMatchCellImageLink', 'text', '{web}/img/match-cell.png'),
  ('highlightedEventSportListEventCellImageLink', 'text', '{web}/img/sport-cell.png'),
  ('highlightedEventHighlightedEventPageImageLink', 'text', '{web}/img/event-page.png'),
  ('highlightedEventSportListEvenetCellTextColor', 'text', '#FFFFFF'),
  ('responsibleGamingURL', 'text', '{web}/responsible-gaming'), ('privacyPolicyContentURL', 'text', '{web}/privacy'),
  ('termsConditionsContentURL', 'text', '{web}/terms'), ('aboutBetclicContentURL', 'text', '{web}/about'),
  ('helpContentURL', 'text', '{web}/help');

-- relative dates to epoch seconds
CREATE TEMP TABLE clock AS SELECT CAST(strftime('%s', 'now') AS INTEGER) AS now;
UPDATE match SET dateTime = dateTime + (SELECT now FROM clock);
UPDATE stake SET insertedDate = insertedDate + (SELECT now FROM clock), endedDate = endedDate + (SELECT now FROM clock);
UPDATE transactionLog SET date = date + (SELECT now FROM clock);
UPDATE message SET startDate = startDate + (SELECT now FROM clock), endDate = endDate + (SELECT now FROM clock);
UPDATE account SET documentsLimitDate = documentsLimitDate + (SELECT now FROM clock),
  activationDate = activationDate + (SELECT now FROM clock), lastLogonDate = lastLogonDate + (SELECT now FROM clock);
DROP TABLE clock;
