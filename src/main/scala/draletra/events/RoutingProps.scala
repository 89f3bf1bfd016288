package draletra.events

/**
 * Routes an event by its organization, repository and language: "<organization>.<repository>.<language>".
 */
final case class RoutingProps(organization: OrganizationId = OrganizationId(0),
                              repository: ProjectId = ProjectId(0),
                              language: String = "all") {
  def routingKey: RoutingKey = RoutingKey(s"${organization.value}.${repository.value}.$language")
}
