// Android build steps for plain Maven. Runs in the initialize phase (gmavenplus-plugin), after Maven has
// resolved the plain dependencies and before any compiler runs.
//  1. AARs: type "aar" now means "the jar of those coordinates, on the class path"; for every AAR in the
//     graph that jar is made once from the AAR's classes.jar (+ libs/*.jar) and registered in the local
//     repository, so references written without <type>aar</type> (common in androidx POMs) resolve too.
//     The dependencies of profile "android-libraries" are added to the build here.
//  2. Versions: every artifact the POM neither declares nor manages is managed at the highest version
//     that any POM or Gradle .module in the graph asks for (what Gradle would pick).
//  3. Sources: the files of android.excludeSources are left out of the compile source roots.
//     Resources: Debian's aapt compiles src/main/res with the AARs' res/ folders into
//     target/resources.ap_, R.java of the app package (+ android.extraPackages) and of each library
//     package, and Robolectric's com/android/tools/test_config.properties.
import groovy.json.JsonSlurper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import org.apache.maven.RepositoryUtils
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.model.Dependency
import org.apache.maven.project.DefaultDependencyResolutionRequest
import org.apache.maven.project.DependencyResolutionException
import org.apache.maven.project.ProjectDependenciesResolver
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.DependencyFilter
import org.eclipse.aether.repository.LocalArtifactRegistration
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException

def t0 = System.currentTimeMillis()
def container = session.container
def repoSession = session.repositorySession
def repoSystem = container.lookup(RepositorySystem)
def lrm = repoSession.localRepositoryManager
def remotes = project.remoteProjectRepositories
def localFile = { g, a, c, ext, v -> new File(lrm.repository.basedir, lrm.getPathForLocalArtifact(new DefaultArtifact(g, a, c, ext, v))) }
def download = { g, a, c, ext, v -> repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(g, a, c, ext, v), remotes, null)).artifact.file }
def ga = { "${it.groupId}:${it.artifactId}".toString() }

// ---- 1a. the meaning of "aar" ----
def aar = new DefaultArtifactHandler('aar')
aar.extension = 'jar'; aar.language = 'java'; aar.addedToClasspath = true
container.lookup(ArtifactHandlerManager).addHandlers([aar: aar])
// Forget the POMs read so far (Robolectric's names androidx.test:monitor as an AAR): they were read
// with the old meaning of "aar".
repoSession.cache?.@cache?.clear()

// Add the dependencies of profile "android-libraries" (a version may come from dependencyManagement),
// and have Maven resolve the project's dependencies again before the next plugin runs.
def managed = new ArrayList(project.dependencyManagement?.dependencies ?: [])
def interpolate = { String v -> v?.replaceAll(/\$\{([^}]+)\}/) { all, k -> project.properties[k] ?: all } }
project.model.profiles.find { it.id == 'android-libraries' }?.dependencies?.each { d ->
  d = d.clone()
  d.version = interpolate(d.version) ?: managed.find { ga(it) == ga(d) }?.version
  project.dependencies.add(d)
}
project.dependencyArtifacts = null

// ---- 2. versions ----
// androidx POMs are written for Gradle: there the highest version asked for wins, and the Gradle module
// metadata (.module, beside each POM) adds constraints that keep a library group aligned (work-runtime
// 2.9.1 wants work-runtime-ktx 2.9.1). Maven takes the nearest version and fails on the POMs' exact
// ranges. So manage every artifact that pom.xml neither declares nor manages at the highest version any
// POM or .module of the graph asks for, until the graph stops changing. Cached per pom.xml in target/.
def pinned = (managed.collect(ga) + project.dependencies.collect(ga)) as Set
File versionsCache = new File(project.build.directory, "aar/versions-${project.file.text.md5()}.properties")
def versions = new Properties()
if (versionsCache.isFile()) versionsCache.withInputStream { versions.load(it) }
def manage = { Map<String, String> gaToVersion ->
  project.dependencyManagement.dependencies.removeIf { ga(it) in gaToVersion.keySet() }
  gaToVersion.each { k, v -> def (g, a) = k.split(':'); project.dependencyManagement.addDependency(new Dependency(groupId: g, artifactId: a, version: v)) }
}
manage(versions)
def dirty = new DefaultRepositorySystemSession(repoSession)
dirty.dependencyGraphTransformer = null   // keep every version that is asked for
def constraints = [:]                      // "g:a:v" -> ["g:a": version], from its .module
def hasFiles = { k, v ->                   // kotlin-stdlib-common 2.x, say, is a POM alone
  def (g, a) = k.split(':')
  File pom = localFile(g, a, '', 'pom', v)
  if (!pom.isFile()) try { pom = download(g, a, '', 'pom', v) } catch (ArtifactResolutionException e) { return false }
  !pom.text.contains('<packaging>pom</packaging>')
}
for (int round = 1; versions.isEmpty(); round++) {
  def registry = repoSession.artifactTypeRegistry
  def request = new CollectRequest(project.dependencies.collect { RepositoryUtils.toDependency(it, registry) },
      project.dependencyManagement.dependencies.collect { RepositoryUtils.toDependency(it, registry) }, remotes)
  def nodes = [:]
  def walk
  walk = { node -> node.children.each { c -> nodes[c.artifact.toString()] = c.artifact; walk(c) } }
  walk(repoSystem.collectDependencies(dirty, request).root)
  def modules = nodes.values().findAll { !constraints.containsKey("${ga(it)}:${it.version}") }.collect {
    new ArtifactRequest(new DefaultArtifact(it.groupId, it.artifactId, '', 'module', it.version), remotes, null) }
  def results
  try { results = repoSystem.resolveArtifacts(repoSession, modules) } catch (ArtifactResolutionException e) { results = e.results }
  results.each { r ->
    def m = [:]
    if (r.resolved) new JsonSlurper().parse(r.artifact.file).variants?.each { v -> v.dependencyConstraints?.each { c ->
      def version = c.version?.strictly ?: c.version?.requires
      if (version) m["${c.group}:${c.module}".toString()] = version } }
    constraints["${ga(r.request.artifact)}:${r.request.artifact.version}".toString()] = m
  }
  def highest = [:], askedOfPinned = [:]
  def ask = { String k, String v ->
    def cv = new ComparableVersion(v), into = k in pinned ? askedOfPinned : highest
    if (into[k] == null || cv > into[k]) into[k] = cv
  }
  nodes.values().each { ask(ga(it), it.version) }
  nodes.values().each { a -> constraints["${ga(a)}:${a.version}"].each { k, v -> if ((highest.containsKey(k) || askedOfPinned.containsKey(k)) && hasFiles(k, v)) ask(k, v) } }
  def current = project.dependencyManagement.dependencies.findAll { !(ga(it) in pinned) }.collectEntries { [ga(it), it.version] }
  def changed = highest.findAll { k, v -> current[k] != v.toString() }.collectEntries { k, v -> [k, v.toString()] }
  if (changed.isEmpty() || round == 8) {
    log.info("aar: ${current.size()} versions managed as Gradle would pick them (${round} rounds)")
    def chosen = (managed + project.dependencies).collectEntries { [ga(it), it.version] }
    askedOfPinned.each { k, v -> if (chosen[k] && v > new ComparableVersion(chosen[k])) log.warn("aar: pom.xml holds ${k} at ${chosen[k]}, the graph asks for ${v}") }
    versionsCache.parentFile.mkdirs()
    versionsCache.withOutputStream { out -> def p = new Properties(); p.putAll(current); p.store(out, null) }
    break
  }
  manage(changed)
}

// ---- 1b. a jar for every AAR ----
// Collect (not resolve) the graph exactly as Maven will resolve it next.
def graph
def graphRequest = new DefaultDependencyResolutionRequest(project, repoSession).setResolutionFilter({ n, p -> false } as DependencyFilter)
try { graph = container.lookup(ProjectDependenciesResolver).resolve(graphRequest).dependencyGraph }
catch (DependencyResolutionException e) { graph = e.result.dependencyGraph; if (!e.result.collectionErrors.isEmpty()) throw e }

String frameworkRes = project.properties['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk'
def knownAttrs = null   // public attributes of the framework aapt links against (Android 10)
def frameworkAttrs = { knownAttrs = knownAttrs ?: (['aapt', 'dump', 'resources', frameworkRes].execute().text =~ /spec resource 0x0101\w+ android:attr\/(\w+)/).collect { it[1] } as Set }
// aapt reads no aapt2-only syntax and knows no attribute newer than API 29: adapt a library's resources
// once, and drop its folders qualified for API 30 and newer but its layouts (Glance picks layout-v31
// and -v33 ones on the SDK the tests run; their newer attributes go like the others).
def adapt = { File res ->
  res.listFiles().findAll { it.name ==~ /.*-v(3\d|[4-9]\d)/ && !it.name.startsWith('layout') }*.deleteDir()
  res.eachFileRecurse { f ->
    if (!f.name.endsWith('.xml')) return
    def t = f.text, before = t
    t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
    // in a declare-styleable, an unknown android:X becomes the app's attribute android_X, which no XML
    // sets: the library's R.styleable.Y_android_X index stays valid
    t = t.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, n -> n in frameworkAttrs() ? all : "<attr name=\"android_${n}\" format=\"reference|string|color|float|dimension|integer|boolean\"/>" }
    t = t.replaceAll(/(?s)<item name="android:(\w+)">.*?<\/item>/) { all, n -> n in frameworkAttrs() ? all : '' }
    t = t.replaceAll(/\sandroid:(\w+)="[^"]*"/) { all, n -> n in frameworkAttrs() ? all : '' }
    if (t != before) f.text = t
  }
}
File work = new File(project.build.directory, 'aar')
def libs = []   // [dir: unpacked AAR, pkg: its package] for every AAR
def seen = [] as Set
def visit
visit = { node -> node.children.each { child ->
  def a = child.artifact
  if (!seen.add(a.toString()) || a.extension != 'jar') return
  File jar = localFile(a.groupId, a.artifactId, a.classifier, 'jar', a.version)
  File pom = localFile(a.groupId, a.artifactId, '', 'pom', a.version)
  if (a.getProperty('type', '') == 'aar' || (pom.isFile() && pom.text.contains('<packaging>aar</packaging>'))) {
    File dir = new File(work, "${a.groupId}_${a.artifactId}${a.classifier ? '_' + a.classifier : ''}-${a.version}")
    if (!jar.isFile() || !dir.isDirectory()) {
      def zip = new ZipFile(download(a.groupId, a.artifactId, a.classifier, 'aar', a.version))
      if (!jar.isFile()) {   // classes.jar + libs/*.jar -> the jar of the same coordinates
        def names = [] as Set
        File part = new File(jar.path + '.part')
        new ZipOutputStream(new FileOutputStream(part)).withCloseable { out ->
          zip.entries().findAll { it.name == 'classes.jar' || it.name ==~ /libs\/.*\.jar/ }.each { inner ->
            def zin = new ZipInputStream(zip.getInputStream(inner))
            for (ZipEntry e = zin.nextEntry; e != null; e = zin.nextEntry)
              if (names.add(e.name)) { out.putNextEntry(new ZipEntry(e.name)); out << zin; out.closeEntry() }
          }
        }
        part.renameTo(jar)
        lrm.add(repoSession, new LocalArtifactRegistration(a))
      }
      File part = new File(dir.path + '.part')
      part.deleteDir()
      zip.entries().findAll { !it.directory && (it.name.startsWith('res/') || it.name in ['AndroidManifest.xml', 'R.txt']) }.each { e ->
        def f = new File(part, e.name); f.parentFile.mkdirs(); f.withOutputStream { it << zip.getInputStream(e) }
      }
      zip.close()
      if (new File(part, 'res').isDirectory()) adapt(new File(part, 'res'))
      part.renameTo(dir)
    }
    libs << [dir: dir, pkg: (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]]
  }
  visit(child)
} }
visit(graph)
log.info("aar: ${libs.size()} AARs on the class path (${System.currentTimeMillis() - t0} ms)")

// ---- 3a. sources kept out ----
// Property android.excludeSources: globs under src/main/java that are not compiled. The other files are
// copied to target/java-main, which takes src/main/java's place as a compile source root.
def excludes = (project.properties['android.excludeSources'] ?: '').split(/\s+/).findAll().collect {
  java.nio.file.FileSystems.default.getPathMatcher("glob:${it}") }
File javaMain = new File(project.build.sourceDirectory)
if (excludes && javaMain.isDirectory()) {
  File kept = new File(project.build.directory, 'java-main')
  kept.deleteDir()
  javaMain.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaMain.toPath().relativize(f.toPath())
    if (excludes.any { it.matches(rel) }) return
    File to = new File(kept, rel.toString()); to.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), to.toPath(), java.nio.file.StandardCopyOption.COPY_ATTRIBUTES)
  }
  project.compileSourceRoots.remove(javaMain.path)
  project.addCompileSourceRoot(kept.path)
}

// ---- 3. resources ----
File res = new File(project.basedir, 'src/main/res'), manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
if (!manifest.isFile()) return
File target = new File(project.build.directory)
File gen = new File(target, 'generated-sources/aapt')
File apk = new File(target, 'resources.ap_')
def appPkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
def extra = (project.properties['android.extraPackages'] ?: '').split(/[,:\s]+/).findAll()
// Property android.classesOnly: groups whose resources are not linked, e.g. the old support library,
// whose resources androidx redefines under the same names (its R classes take those ids).
def classesOnly = (project.properties['android.classesOnly'] ?: '').split(/[,:\s]+/).findAll()
def libRes = libs.findAll { lib -> !classesOnly.any { lib.dir.name.startsWith(it + '_') } }
    .collect { new File(it.dir, 'res') }.findAll { it.isDirectory() }
def aapt = { File outDir, File pinRes ->   // returns "type/name" -> value, from the R.txt it writes
  outDir.deleteDir(); outDir.mkdirs()
  def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
             '-M', manifest.path, '-I', frameworkRes, '-J', outDir.path, '--output-text-symbols', outDir.path] +
            (pinRes ? ['-F', apk.path] : []) + (extra ? ['--extra-packages', extra.join(':')] : []) +
            ([res, pinRes].findAll { it?.isDirectory() } + libRes).collectMany { ['-S', it.path] }
  def p = cmd.execute()
  def err = new StringBuilder(); p.consumeProcessOutput(err, err)
  if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n${err}")
  def ids = [:]
  new File(outDir, 'R.txt').eachLine { l -> def m = l =~ /^int(?:\[\])? (\w+) (\w+) (.*)$/; if (m) ids[m[0][1] + '/' + m[0][2]] = m[0][3] }
  ids
}
// A hand-written R.java of the app package keeps its ids: they become public.xml entries (aapt honours
// them and fills the gaps), and the R.java aapt writes for that package is dropped.
def rel = appPkg.replace('.', '/') + '/R.java'
File handR = project.compileSourceRoots.collect { new File(it, rel) }.find { it.isFile() }
File pinRes = new File(work, 'pinned-ids/res')
pinRes.deleteDir(); new File(pinRes, 'values').mkdirs()
def pins = [:]
if (handR) {
  String type = null
  handR.eachLine { l ->
    def c = l =~ /class\s+(\w+)/
    if (c.find()) type = c.group(1)
    def f = l =~ /static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/
    if (f.find() && type != 'styleable') pins[type + '/' + f.group(1)] = Long.decode(f.group(2)) as int
  }
  def defined = aapt(new File(work, 'unpinned'), null)
  def missing = pins.keySet() - defined.keySet()
  if (missing) log.warn("aapt: ${missing.size()} ids of ${handR} name no resource, e.g. ${missing.take(5)}")
  pins = pins.findAll { it.key in defined }
}
// aapt takes a public id only for a symbol defined in values: an id made by "@+id/x" in a layout is
// declared here too
new File(pinRes, 'values/public.xml').text = '<resources>\n' + pins.collect { k, v ->
  def (t, n) = k.split('/'); (t == 'id' ? "  <item type=\"id\" name=\"${n}\"/>\n" : '') +
  "  <public type=\"${t}\" name=\"${n}\" id=\"0x${Integer.toHexString(v)}\"/>\n" }.join() + '</resources>\n'
def ids = aapt(gen, pinRes)
def wrong = pins.findAll { k, v -> Long.decode(ids[k]) as int != v }
if (wrong) throw new RuntimeException("aapt did not keep the ids of ${handR}: ${wrong.keySet().take(10)}")
if (handR) new File(gen, rel).delete()
new File(gen, 'R.txt').renameTo(new File(target, 'R.txt'))

// Library R classes, as the Android Gradle plugin makes them: the symbols of each AAR's R.txt with the
// ids aapt gave them (0 for a symbol that was dropped).
def line = ~/^(int(?:\[\])?) (\w+) (\w+) (.*)$/
libs.findAll { new File(it.dir, 'R.txt').length() > 0 && !(it.pkg in [appPkg] + extra) }.groupBy { it.pkg }.each { pkg, ls ->
  def types = new TreeMap<String, TreeMap<String, String>>()
  ls.each { new File(it.dir, 'R.txt').eachLine { l ->
    def m = line.matcher(l)
    if (!m.matches()) return
    def (kind, type, name) = [m.group(1), m.group(2), m.group(3)]
    def v = ids[type + '/' + name] ?: (kind == 'int' ? '0' : '{}')
    types.computeIfAbsent(type) { new TreeMap() }[name] = "public static final ${kind} ${name} = ${v};"
  } }
  def f = new File(gen, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
  f.text = "package ${pkg};\n\npublic final class R {\n" + types.collect { t, fields ->
    "  public static final class ${t} {\n" + fields.values().collect { "    ${it}\n" }.join() + "  }\n" }.join() + "}\n"
}
project.addCompileSourceRoot(gen.path)

// Robolectric (binary resources) reads this from the test class path.
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=${appPkg}\n"
log.info("aapt: ${libRes.size()} library res folders, ${pins.size()} pinned ids (${System.currentTimeMillis() - t0} ms)")
