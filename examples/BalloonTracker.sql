-- Example input of EventRecogniser_0_BalloonTracingSucceed, in the database cps2:
--   psql -h localhost -U postgres -d cps2 -f examples/BalloonTracker.sql
-- A player succeeds when a score above 10 comes before a time to score under 10
-- in the same player, platform and session: here p1 in s1 and p4 in s3.
DROP TABLE IF EXISTS "BalloonTrackerScore";
CREATE TABLE "BalloonTrackerScore" ("playerID" text, "platform" text, "session" text, "value" integer, "TS" integer, "TE" integer);
INSERT INTO "BalloonTrackerScore" VALUES
	('p1', 'android', 's1', 15, 1, 2),
	('p2', 'ios', 's1', 5, 1, 2),
	('p3', 'android', 's2', 20, 5, 6),
	('p4', 'ios', 's3', 12, 10, 11);

DROP TABLE IF EXISTS "BalloonTrackerTimeToScore";
CREATE TABLE "BalloonTrackerTimeToScore" ("playerID" text, "platform" text, "session" text, "value" integer, "TS" integer, "TE" integer);
INSERT INTO "BalloonTrackerTimeToScore" VALUES
	('p1', 'android', 's1', 8, 3, 4),
	('p1', 'android', 's2', 4, 3, 4),
	('p2', 'ios', 's1', 7, 3, 4),
	('p3', 'android', 's2', 6, 2, 3),
	('p4', 'ios', 's3', 9, 12, 13),
	('p4', 'ios', 's3', 11, 14, 15);
