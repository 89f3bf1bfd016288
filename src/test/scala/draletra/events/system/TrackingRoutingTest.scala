/*
 * Checks tracking events whose routing key depends on the event. Commit tasks and pull-request
 * jobs route by provider. The other events use RoutingProps' organization.repository.language
 * format. Each event is also round-tripped.
 */
package draletra.events.system

import draletra.events.Checks._
import draletra.events.{Analysis => _, _}
import org.junit.jupiter.api.Assertions.{assertEquals, assertThrows}
import org.junit.jupiter.api.Test

/**
 * Tracking events whose routing key is read off the event itself.
 */
class TrackingRoutingTest {
  /**
   * Needs the event's Encoder, Decoder and RoutingKeyProvider in implicit scope; a missing one
   * fails compilation, not the test.
   */
  private def check[E: io.circe.Encoder: io.circe.Decoder: RoutingKeyProvider](expectedKey: String, event: E): Unit = {
    roundTrip(event)
    assertEquals(expectedKey, routingKey(event))
  }

  @Test def commitTasksRouteByProvider(): Unit = {
    // The provider's enum name is appended as it stands, so Provider.Github gives the capitalised
    // Github.
    check("analysis.start.commit.Github", Tracking.Commit.TaskStarted(uuid, JobId(1), OrganizationId(2), ProjectId(3),
      CommitUUId("c"), CommitId(4), 0, TaskId(5), TaskType.Algorithm, Some(Language("Scala")), Some(3), None, None, None,
      1, now, Provider.Github, now))
    check("analysis.end.commit.Gitlab", Tracking.Commit.TaskEnded(uuid, JobId(1), OrganizationId(2), ProjectId(3),
      CommitUUId("c"), CommitId(4), 0, TaskId(5), TaskType.Coverage, None, None, None, Some("tool"), None, 1, "failed",
      Some("crash"), Some(Seq(ToolFailure.MissingPlugin("p"))), now, Provider.Gitlab, now))
  }

  @Test def pullRequestJobsRouteByProviderOrFallBackToBitbucket(): Unit = {
    def created(provider: Option[Provider.Value]) = Tracking.PullRequest.JobCreated(uuid, JobId(1), OrganizationId(2),
      "org", ProjectId(3), "repo", None, Some(4), PullRequestId(5), PullRequestNumber(6), "feature", CommitUUId("s"),
      None, "main", CommitUUId("a"), Some(JobId(7)), now, None, None, Some(JobType.PullRequest), provider, now)
    check("analysis.new.pr.Gitlab", created(Some(Provider.Gitlab)))
    // With no provider, the key falls back to a lowercase bitbucket, unlike the enum names used
    // when a provider is given.
    check("analysis.new.pr.bitbucket", created(None))
    // Processed jobs built with these arguments also end in the lowercase bitbucket.
    check("analysis.processed.pr.bitbucket", Tracking.PullRequest.JobExecuted(uuid, JobId(1), OrganizationId(2),
      ProjectId(3), PullRequestId(5), CommitUUId("s"), CommitUUId("a"), 0, now, None, None, now))
  }

  @Test def routingPropsKeys(): Unit = {
    val metadata = DiscoveryRequestMetadata(now, RequestType.Selective, Some(Set("main")), None, forced = false)
    // Organization 42 and project 7 fill the first two segments; the language segment is unknown,
    // not RoutingProps' default all.
    check("42.7.unknown", Tracking.DiscoveryRequested(uuid, now, OrganizationId(42), Some("org"), ProjectId(7), None,
      QueueItemId(1), JobType.Commit, PlanValue(2), 0, metadata, now, Provider.Bitbucket, now))
    check("42.7.all", Tracking.Commit.JobExecuted(uuid, JobId(1), OrganizationId(42), ProjectId(7), CommitUUId("c"), 1,
      now, Some(JobType.RetryCommit), Some(Provider.Github), now))
    // Every segment is a RoutingProps default, so the OrganizationId(1) inside the status list is
    // not used for the key.
    check("0.0.all", Tracking.AnalysisQueueReport(uuid, List(AnalysisQueueOrganizationStatus(OrganizationId(1),
      List(AnalysisQueueJobsCount(ServerType.Generic, 3, 1)))), now))
  }

  @Test def bareKeyOfAnEventDependentProviderThrows(): Unit = {
    // DiscoveryEnded's key comes from the event, so asking for the bare key throws, as
    // fromRoutingKey defines.
    assertThrows(classOf[UnsupportedOperationException],
      () => implicitly[RoutingKeyProvider[Tracking.DiscoveryEnded]].routingKey)
  }
}
