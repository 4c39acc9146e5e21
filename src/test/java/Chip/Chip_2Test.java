/*
 * Runs real one-round battles on a 1000 by 1000 field through the Robocode engine, records every
 * turn's snapshot, and checks colours, firepower, wall reaction, the winner's gun spin and team
 * targeting from those snapshots. battle must run before firstShot and robot, since both read the
 * shared turns list that it clears and refills. One test instead calls the robot's listener
 * directly, without an engine.
 */
package Chip;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import robocode.BulletHitEvent;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;
import robocode.util.Utils;

// Real battles in the Robocode engine; robot indices follow the order of the battle's robots.
public class Chip_2Test {
	final List<ITurnSnapshot> turns = new ArrayList<>();

	/**
	 * xyHeading holds one x, y, heading triple per robot, so 100, 100, 0, 500, 500, 0 gives two
	 * setups.
	 */
	void battle(String robots, double cooling, double... xyHeading) {
		turns.clear();
		RobotSetup[] setups = new RobotSetup[xyHeading.length / 3];
		for (int i = 0; i < setups.length; i++)
			setups[i] = new RobotSetup(xyHeading[3 * i], xyHeading[3 * i + 1], xyHeading[3 * i + 2]);
		RobocodeEngine engine = new RobocodeEngine(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				turns.add(e.getTurnSnapshot());
			}
		});
		// One round, 450 inactivity turns and the given gun cooling rate; passing true makes
		// runBattle wait, so turns is complete when it returns.
		engine.runBattle(new BattleSpecification(new BattlefieldSpecification(1000, 1000), 1, 450, cooling, 50,
				false, engine.getLocalRepository(robots), setups), true);
		engine.close();
	}

	/**
	 * Scans turns in order and skips explosions; returns null when the owner never fired.
	 */
	IBulletSnapshot firstShot(int owner) {
		for (ITurnSnapshot t : turns)
			for (IBulletSnapshot b : t.getBullets())
				if (b.getOwnerIndex() == owner && !b.isExplosion())
					return b;
		return null;
	}

	IRobotSnapshot robot(int turn, int index) {
		return turns.get(turn).getRobots()[index];
	}

	@Test
	public void roundStartSetsColours() {
		battle("Chip.Chip_2*,Chip.Chip_2*", 0.1, 100, 100, 0, 500, 500, 0);
		IRobotSnapshot r = robot(20, 0);
		assertEquals(Color.red.getRGB(), r.getBodyColor());
		assertEquals(Color.white.getRGB(), r.getGunColor());
		assertEquals(Color.blue.getRGB(), r.getRadarColor());
		assertEquals(Color.white.getRGB(), r.getScanColor());
		assertEquals(Color.red.getRGB(), firstShot(0).getColor());
	}

	@Test
	public void firepowerFollowsRange() {
		battle("Chip.Chip_2*,Chip.Chip_2*", 0.7, 100, 100, 0, 880, 880, 0);
		// The robots start about 1103 apart here and about 566 apart below, so far range expects
		// power 1 and nearer range power 2.
		assertEquals(1, firstShot(0).getPower(), 0);
		battle("Chip.Chip_2*,Chip.Chip_2*", 0.7, 100, 100, 0, 500, 500, 0);
		assertEquals(2, firstShot(0).getPower(), 0);
	}

	@Test
	public void wallHitReversesDirection() {
		battle("Chip.Chip_2*,Chip.Chip_2*", 0.1, 100, 150, 180, 700, 150, 0);
		int hit = 0;
		while (robot(hit, 0).getState() != RobotState.HIT_WALL)
			hit++;
		assertTrue(robot(hit - 1, 0).getVelocity() > 0);
		assertTrue(robot(hit + 5, 0).getVelocity() < 0);
	}

	@Test
	public void winnerDances() {
		battle("Chip.Chip_2*,Chip.Chip_2*", 0.1, 100, 150, 180, 700, 150, 0);
		// Robot 1 wins if robot 0 is dead in the last turn.
		int end = 0, winner = robot(turns.size() - 1, 0).getState() == RobotState.DEAD ? 1 : 0;
		while (robot(end, 1 - winner).getState() != RobotState.DEAD)
			end++;
		double turned = 0;
		for (int t = end; t < turns.size(); t++)
			turned = Math.max(turned, Math.abs(Utils.normalRelativeAngle(
					robot(t, winner).getGunHeading() - robot(end, winner).getGunHeading())));
		// Angles are radians, so more than 3 is roughly a half turn.
		assertTrue(turned > 3);
	}

	@Test
	public void ownBulletHitMayReverseDirection() {
		Chip_2 chip = new Chip_2();
		int flips = 0;
		for (int i = 0; i < 64; i++) {
			int before = chip.moveDirection;
			chip.getBasicEventListener().onBulletHit(new BulletHitEvent("enemy", 0, null));
			if (chip.moveDirection != before)
				flips++;
		}
		// Passing needs at least one flip and at least one call without a flip.
		assertTrue(flips > 0 && flips < 64);
	}

	@Test
	public void teamFiresAtEnemyNotTeammate() {
		// The two team robots start 200 apart facing each other, and the enemy is far off, so
		// power 1 shows both aimed at the distant enemy.
		battle("Chip.ChipTeam*,Chip.Chip_2*", 0.7, 100, 100, 90, 300, 100, 270, 950, 900, 0);
		assertEquals(1, firstShot(0).getPower(), 0);
		assertEquals(1, firstShot(1).getPower(), 0);
	}
}
