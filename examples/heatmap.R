# Shows a heat map of an R matrix through the program's R interface (org.tornenex.heatmap.r.RHeatMap)
# and saves a snapshot of it as a PNG file.
#
# Run from the project root after building (see the README):
#   xvfb-run -a Rscript examples/heatmap.R [output.png]
# The class path is target/classes plus the libraries listed in target/classpath.txt, or the
# value of the HEATMAP_CLASSPATH environment variable.

library(rJava)

args <- commandArgs(trailingOnly = TRUE)
out <- if (length(args) > 0) args[1] else "heatmap.png"
out <- file.path(normalizePath(dirname(out)), basename(out))

cp <- Sys.getenv("HEATMAP_CLASSPATH", unset = "")
if (cp == "") {
    cp <- c("target/classes", strsplit(readLines("target/classpath.txt", warn = FALSE), .Platform$path.sep)[[1]])
}
.jinit(classpath = cp)

RHM <- "org/tornenex/heatmap/r/RHeatMap"
PANEL <- "Lorg/tornenex/heatmap/HeatMapPanel;"

# An R matrix becomes a ColumnMajorOrderDataset: R keeps matrices in column-major order.
dataset <- function(m) {
    .jnew("org/tornenex/heatmap/r/ColumnMajorOrderDataset", as.double(m),
          .jarray(rownames(m)), .jarray(colnames(m)))
}

# A data frame of annotations (one row per annotated sample or gene) becomes an RMatrix.
rmatrix <- function(df) {
    m <- as.matrix(df)
    .jnew("org/tornenex/heatmap/r/RMatrix", .jarray(as.character(m)),
          .jarray(rownames(m)), .jarray(colnames(m)))
}

# A java.util.Map from named R arguments whose values are Java objects.
jmap <- function(...) {
    l <- list(...)
    map <- .jnew("java/util/LinkedHashMap")
    for (key in names(l)) {
        .jcall(map, "Ljava/lang/Object;", "put", .jcast(.jnew("java/lang/String", key), "java/lang/Object"),
               .jcast(l[[key]], "java/lang/Object"))
    }
    .jcast(map, "java/util/Map")
}
color <- function(r, g, b) .jnew("java/awt/Color", as.integer(r), as.integer(g), as.integer(b))
jint <- function(x) .jcall("java/lang/Integer", "Ljava/lang/Integer;", "valueOf", as.integer(x))
jbool <- function(x) .jcall("java/lang/Boolean", "Ljava/lang/Boolean;", "valueOf", x)

# 12 genes by 6 samples: the first 6 genes are high in the tumor samples.
set.seed(1)
m <- matrix(rnorm(72), nrow = 12,
            dimnames = list(paste0("gene", 1:12), paste0("sample", 1:6)))
m[1:6, 1:3] <- m[1:6, 1:3] + 3
sampleInfo <- data.frame(group = rep(c("tumor", "normal"), each = 3), batch = rep(c("a", "b"), 3),
                         row.names = colnames(m))
geneInfo <- data.frame(set = rep(c("up", "flat"), each = 6), row.names = rownames(m))
groupColors <- jmap(tumor = color(200, 30, 30), normal = color(30, 30, 200))

# The interactive heat map: rows clustered by Pearson correlation with average linkage.
panel <- .jcall(RHM, PANEL, "getInstance", dataset(m), "Example heat map",
                "pearson", .jnull("java/lang/String"), "average")
.jcall(RHM, "V", "annotateArrays", panel, rmatrix(sampleInfo), groupColors)
.jcall(RHM, "V", "annotateGenes", panel, rmatrix(geneInfo), .jnull("java/util/Map"))
.jcall(RHM, "V", "addToRowMask", panel, .jarray("gene12"))
.jcall(RHM, "V", "addToColumnMask", panel, .jarray("sample6"))
.jcall(RHM, "V", "resetColumnMask", panel)
# With nothing selected, the selection is every row and column that is not masked.
print(.jcall(RHM, "[Ljava/lang/String;", "getSelectedRows", panel))
print(.jcall(RHM, "[Ljava/lang/String;", "getSelectedColumns", panel))
.jcall(RHM, "V", "showBirdsEye", panel)
.jcall(RHM, "V", "showOptions", panel)

# A snapshot: rows and columns clustered, annotated and saved as a PNG file.
props <- jmap(rowSize = jint(12), columnSize = jint(20), useColorGradient = jbool(TRUE),
              rowNormalize = jbool(TRUE), showStdevsFromMean = jbool(FALSE), drawGrid = jbool(TRUE),
              title = .jnew("java/lang/String", "Example snapshot"))
snap <- .jcall(RHM, PANEL, "snapshot1", dataset(m), props, "euclidean", "pearson", "complete")
.jcall(RHM, "V", "snapshot2", snap, .jarray("gene12"), .jarray(character(0)),
       rmatrix(geneInfo), rmatrix(sampleInfo), .jnull("java/util/Map"), groupColors, "png", out)
cat("Saved", out, "\n")
