/*
 * A team robot that ignores teammates, keeps its radar locked on an enemy and picks one of three
 * aim, move and fire-power modes by distance, leading the gun by the enemy's lateral velocity. The
 * moveDirection field is shared state: wall hits, and half of its own bullet hits, flip it, which
 * reverses the approach moves made on each scan. Collisions and bullet events make short blocking
 * moves.
 */
package Chip;

import java.awt.Color;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.WinEvent;
import robocode.util.Utils;

public class Chip_2 extends TeamRobot {
	
	// Valores para geracao 2
	final int ENEMY_DISTANCE_FAR = 1000;
	final int ENEMY_DISTANCE_NEAR = 30;
	final int BATTLEFIELD_WIDTH = 1000;
	final int BATTLEFIELD_HEIGHT = 1000;
	final int TWO_POWER = 100; 
	final int THREE_POWER = 50;
	final int MAX_VELOCITY_INC = 100; 
	final int MAX_VELOCITY_MISS_INC = 200;	
	final int BULLET_RETREAT_DISTANCE = 2;
	final int ROBOT_RETREAT_DISTANCE = 75;
	final int BULLET_ADVANCE_DISTANCE = 5;

	int moveDirection = 1;
	
	public void run() {
		ahead(BULLET_ADVANCE_DISTANCE);
		setBodyColor(Color.red);
		setGunColor(Color.white);
		setRadarColor(Color.blue);
		setScanColor(Color.white);
		setBulletColor(Color.red);

		// Decoupling gun and radar from the body lets them keep their aim while the body turns to
		// strafe.
		setAdjustRadarForRobotTurn(true);
		setAdjustGunForRobotTurn(true);

		// Gira o radar indefinidamente
		turnRadarRightRadians(Double.POSITIVE_INFINITY);
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		// Ignora companheiros de equipe
		if (isTeammate(e.getName()))
			return;

		// Calcula o angulo absoluto do inimigo e a sua velocidade lateral
		double absBearing = e.getBearingRadians() + this.getHeadingRadians();
		// Enemy speed times the sine of the angle between its heading and our line of sight, e.g.
		// speed 8 moving square across gives 8, a lead of 8/15 ≈ 0.53 rad in the middle band.
		double latVel = e.getVelocity() * Math.sin(e.getHeadingRadians()
				- absBearing);

		// Amarrar radar no alvo
		this.setTurnRadarLeftRadians(this.getRadarTurnRemainingRadians());

		this.setMaxVelocity(Math.random() * 12 + MAX_VELOCITY_INC);
		
		if (e.getDistance() > ENEMY_DISTANCE_FAR) {
			// tiroteio se estiver longe
			// enquanto vira usar a velocidade lateral para compensar
			double gunTurnAmt = Utils
					.normalRelativeAngle(absBearing - this.getGunHeadingRadians() + latVel / 22);
			this.setTurnGunRightRadians(gunTurnAmt);
			// Skipping the speed term when stopped avoids dividing by zero.
			this.setTurnRightRadians(Utils.normalRelativeAngle(absBearing - this.getHeadingRadians() + (this.getVelocity() == 0 ? 0 : latVel / this.getVelocity())));
			this.setAhead((e.getDistance() - 140) * moveDirection);
			this.setFire(1);
		}
		else if (e.getDistance() >= ENEMY_DISTANCE_NEAR) { 
			double gunTurnAmt = Utils
					.normalRelativeAngle(absBearing - this.getGunHeadingRadians() + latVel / 15);
			this.setTurnGunRightRadians(gunTurnAmt);
			// Setting the body perpendicular to the enemy makes the ahead below a strafe that
			// holds about 115 px.
			this.setTurnLeft(-90 - e.getBearing());
			this.setAhead((e.getDistance() - 115) * moveDirection);
			this.setFire(2);
		}
		else {			
			double gunTurnAmt = Utils
					.normalRelativeAngle(absBearing - this.getGunHeadingRadians() + latVel / 10);
			this.setTurnGunRightRadians(gunTurnAmt);
			this.setTurnLeft(-90 - e.getBearing());
			// Blocking, e.g. at 20 px it backs off 10 px before the power-3 shot is set.
			this.back(ENEMY_DISTANCE_NEAR - e.getDistance());
			this.setFire(3);
		}
	}

	public void onHitWall(HitWallEvent e) {
		moveDirection = -moveDirection;
	}

	public void onHitRobot(HitRobotEvent e) {
		back(ROBOT_RETREAT_DISTANCE);
	}
	
	public void onHitByBullet(HitByBulletEvent e) {
		back(BULLET_RETREAT_DISTANCE);
	}
	
	public void onBulletHit(BulletHitEvent e) {
		if (Math.random() > 0.5)
			moveDirection = -moveDirection;
	}
	
	public void onBulletHitBullet(BulletHitBulletEvent e) {
		ahead(BULLET_ADVANCE_DISTANCE); // avancar um pouco depois do impacto dos projeteis
	}

	public void onBulletMissed(BulletMissedEvent e) {
		this.setMaxVelocity(Math.random() * 12 + MAX_VELOCITY_MISS_INC);
	}

	public void onWin(WinEvent event) {
		while (true) {
			this.ahead(15);
			this.back(15);
			this.turnGunLeft(180);
			this.turnGunRight(180);
		}

	}
}
