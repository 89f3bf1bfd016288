package draletra.events.system

object Tracking {
    /**
     * Having no fields, every instance equals every other and hashes alike.
     */
    case class structure()
}
