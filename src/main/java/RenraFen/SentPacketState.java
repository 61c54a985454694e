package RenraFen;

class SentPacketState {
   public double firstSentTime;
   public double sentTime;
   public double ackTime;
   public double deliveryRate;
   public long delivered;
   public double rtt;
   public boolean isAppLimited;

   public SentPacketState() {
      this.ackTime = this.sentTime = this.firstSentTime = 0.0D;
      this.deliveryRate = 0.0D;
      this.delivered = 0L;
      this.isAppLimited = false;
      this.rtt = 0.0D;
   }

   /**
    * Returns 0 whatever the fields hold.
    */
   public int getState() {
      return 0;
   }

   /**
    * Prints only the first send time, send time, rtt and delivered count; ackTime, deliveryRate
    * and isAppLimited are left out.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("first_sent_time=").append(this.firstSentTime);
      builder.append(", sent_time=").append(this.sentTime);
      builder.append(", p.rtt=").append(this.rtt);
      builder.append(", p.delivered=").append(this.delivered);
      return builder.toString();
   }
}
