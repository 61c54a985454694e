/*
 * Base for command results that keep the command context they were created with.
 */
package RenraFen;

abstract class AbstractConnectedNode implements CommandResult {
   protected final CommandContext context;

   protected AbstractConnectedNode(CommandContext context) {
      this.context = context;
   }
}
