/*
 * Prints the compact JSON and routing key of two events, whether each decodes back to an equal
 * value, and one decoding failure.
 */
package draletra.events

import java.util.UUID

import draletra.events.system.{Project, Tracking}
import io.circe.parser.decode
import io.circe.syntax._

/**
 * The README's example: JSON and routing key of two events, read back, and a decoding failure.
 */
object Example {
  def main(args: Array[String]): Unit = {
    val now = Instant(java.time.Instant.parse("2026-12-14T10:00:00Z"))

    val fullScan = Project.FullScan(ProjectId(7), forced = true, now)
    val fullScanJson = fullScan.asJson.noSpaces
    println(fullScanJson)
    println(implicitly[RoutingKeyProvider[Project.FullScan]].routingKey(fullScan))
    // Prints true only if the compact JSON decodes to a value equal to fullScan.
    println(decode[Project.FullScan](fullScanJson) == Right(fullScan))

    val taskStarted = Tracking.Commit.TaskStarted(
      eventId = UUID.fromString("00000000-0000-0000-0000-000000000001"),
      jobId = JobId(1),
      organizationId = OrganizationId(42),
      repositoryId = ProjectId(7),
      commitUUID = CommitUUId("abc123"),
      commitId = CommitId(3),
      retryAttemptNumber = 0,
      taskId = TaskId(5),
      taskType = TaskType.Algorithm,
      language = Some(Language("Scala")),
      filesCount = Some(10),
      cachedFilesCount = None,
      toolName = None,
      toolUUID = None,
      attempt = 1,
      analysisDetectionTimestamp = now,
      provider = Provider.Github,
      timestamp = now
    )
    val taskStartedJson = taskStarted.asJson.noSpaces
    println(taskStartedJson)
    // This key is read off the event: with Provider.Github it is analysis.start.commit.Github, as
    // TrackingRoutingTest checks.
    println(implicitly[RoutingKeyProvider[Tracking.Commit.TaskStarted]].routingKey(taskStarted))
    println(decode[Tracking.Commit.TaskStarted](taskStartedJson) == Right(taskStarted))

    // The JSON has no field for the timestamp passed as FullScan's third argument, so decode
    // prints a Left.
    println(decode[Project.FullScan]("""{"projectId":7,"forced":true}"""))
  }
}
