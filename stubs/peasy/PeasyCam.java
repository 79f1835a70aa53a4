/*
 * A stand-in for the PeasyCam library, which no registry reached here serves: a camera that orbits
 * a point, turned by a mouse drag and moved nearer or farther by the wheel, with a HUD for drawing
 * in window pixels. It holds only what the sketch calls.
 */
package peasy;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class PeasyCam {

	PApplet app;
	float lookAtX, lookAtY, lookAtZ, distance, minimum, maximum = Float.MAX_VALUE;
	float yaw, pitch;
	int lastX, lastY;

	public PeasyCam(PApplet app, double lookAtX, double lookAtY, double lookAtZ, double distance) {
		this.app = app;
		this.lookAtX = (float) lookAtX;
		this.lookAtY = (float) lookAtY;
		this.lookAtZ = (float) lookAtZ;
		this.distance = (float) distance;
		app.registerMethod("pre", this);
		app.registerMethod("mouseEvent", this);
	}

	public void setMinimumDistance(double minimum) {
		this.minimum = (float) minimum;
	}

	public void setMaximumDistance(double maximum) {
		this.maximum = (float) maximum;
	}

	//- looks at the point from "distance" away, along the direction that yaw and pitch turn to
	public void pre() {
		float dx = PApplet.sin(yaw) * PApplet.cos(pitch), dy = PApplet.sin(pitch), dz = PApplet.cos(yaw) * PApplet.cos(pitch);
		float eyeX = lookAtX + distance * dx, eyeY = lookAtY + distance * dy, eyeZ = lookAtZ + distance * dz;
		app.camera(eyeX, eyeY, eyeZ, eyeX - dx, eyeY - dy, eyeZ - dz,
				-PApplet.sin(yaw) * PApplet.sin(pitch), PApplet.cos(pitch), -PApplet.cos(yaw) * PApplet.sin(pitch));
	}

	public void mouseEvent(MouseEvent e) {
		if (e.getAction() == MouseEvent.DRAG) {
			yaw -= (e.getX() - lastX) * 0.01f;
			pitch += (e.getY() - lastY) * 0.01f;
		}
		if (e.getAction() == MouseEvent.WHEEL) {
			distance = PApplet.constrain(distance + e.getCount() * 50, minimum, maximum);
		}
		lastX = e.getX();
		lastY = e.getY();
	}

	//- the default camera shows the plane z = 0 in plain window pixels
	public void beginHUD() {
		app.camera();
	}

	public void endHUD() {
		pre();
	}
}
