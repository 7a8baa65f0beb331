/*
 * Simulates a damped spring that pulls position toward finalPosition and returns the position for
 * a given time input. Each call integrates from lastTime to input in substeps, can reflect off 0
 * and 1, and snaps to finalPosition once isAtRest holds. An input at or before lastTime skips
 * integration but still becomes the new lastTime.
 */
package unnamed;

public final class SpringInterpolator implements PhysicsInterpolator {
    public double damping;
    public double stiffness;
    public double finalPosition;
    public float lastTime;
    public float position;
    public float velocity;
    public float mass;
    public float stopThreshold;
    public int boundaryMode;

    @Override
    public final float getVelocity() {
        return 0.0f;
    }

    @Override
    public final boolean isAtRest() {
        // The test is amplitude from energy, sqrt(d² + m·v²/k); with k=100, m=1, d=0.3 and v=4 it
        // gives sqrt(0.09 + 0.16) = 0.5.
        double d = this.position - this.finalPosition;
        double k = this.stiffness;
        double v = this.velocity;
        // total energy of the spring compared against the threshold
        return Math.sqrt((k * d * d + v * v * this.mass) / k) <= this.stopThreshold;
    }

    @Override
    public final float getInterpolation(float input) {
        double dt = input - this.lastTime;
        // The negated comparison also skips integration when dt is NaN.
        if (!(dt <= 0.0d)) {
            double k = this.stiffness;
            double c = this.damping;
            // For k=100 and m=1 (sqrt(k/m) = 10) and dt=0.05 this is 9/2 + 1 = 5.5, truncated to 5
            // substeps; for dt=0.5 it is 1.
            int steps = (int) (9.0d / (Math.sqrt(k / this.mass) * dt * 4.0d) + 1.0d);
            double step = dt / steps;
            for (int i = 0; i < steps; i++) {
                float pos = this.position;
                double x = pos;
                double target = this.finalPosition;
                float vel = this.velocity;
                double v = vel;
                double m = this.mass;
                // Velocity at the half step, from the spring force -k(x-target) plus damping -c·v;
                // it is then used to evaluate the full-step change dv.
                double midVelocity = (-k * (x - target) - c * v) / m * step / 2.0d + v;
                double dv = (-(step * midVelocity / 2.0d + x - target) * k - midVelocity * c) / m * step;
                float newVelocity = this.velocity = vel + (float) dv;
                // Position moves by the average of the old and new velocity over the step.
                float newPosition = pos + (float) ((dv / 2.0d + v) * step);
                this.position = newPosition;
                int mode = this.boundaryMode;
                // Bit 1 reflects position below 0 and bit 2 reflects position above 1, each
                // reversing velocity; for example, 1.1 with bit 2 becomes 0.9.
                if (mode > 0) {
                    if (newPosition < 0.0f && (mode & 1) == 1) {
                        this.position = -newPosition;
                        this.velocity = -newVelocity;
                    }
                    float bounced = this.position;
                    if (bounced > 1.0f && (mode & 2) == 2) {
                        this.position = 2.0f - bounced;
                        this.velocity = -this.velocity;
                    }
                }
            }
        }
        this.lastTime = input;
        if (isAtRest()) {
            this.position = (float) this.finalPosition;
        }
        return this.position;
    }
}
