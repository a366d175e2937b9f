/*
 * pi2pro: the program's translator from Pi-calculus to Promela, the input language of the SPIN
 * model checker, called as mainFrm.pi2pro(fileName). It reads the Pi source in fileName and writes
 * the Promela code to fileName + ".pr". It returns 0 once that file is written, the line (from 1)
 * of the first error in the source, or -1 when the source can't be read or the output can't be
 * written. Nothing is written on an error.
 *
 * Every Pi name is a rendezvous channel that carries one channel. Each binding of a name becomes a
 * Promela variable <name>_<number>; the names free in the file are the globals <name>_0.
 */
#include <ctype.h>
#include <jni.h>
#include <setjmp.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct Var { char *name; int id, global; } Var;
typedef struct Agent { char *name; int arity; Var **params; struct Node *body; struct Agent *next; } Agent;
typedef struct Node {
  /* '0' inaction, '?' input, '!' output, 't' tau, 'n' new, '=' match, 'r' replication,
     'c' call, '|' parallel, '+' choice */
  int kind;
  int lo;                 /* the Vars with an id from lo on are bound inside this node */
  Var *x, *y;             /* channel and message of '?' and '!', the sides of '=', the name of 'n' */
  Var **args; int nargs;  /* the names of a call */
  Agent *agent;
  struct Node *l, *r;     /* continuation or body; the second part of '|' and '+' */
} Node;
/* A proctype to write: a definition, a generated part or copy, or init (name NULL). */
typedef struct Proc { char *name; Var **params; int np; Node *body; struct Proc *next; } Proc;
typedef struct Tok { int kind, line; char *text; } Tok;

#define ID(v) (v)->name, (v)->global ? 0 : (v)->id

static jmp_buf fail;
static void **mem; static int nmem;
static Tok *toks; static int ntok, p;
static Var **vars; static int nvars;
static Var **scope; static int nscope;
static Agent *agents;
static Proc *procs, **tail;
static FILE *out, *body;
static int count, opt;  /* count numbers labels and generated proctypes; opt: after ":: " */

/* Doubles the array a when it holds n items and n is 0 or a power of two. */
static void *grow(void *a, int n, size_t size) {
  return n & (n - 1) ? a : realloc(a, 2 * (n ? n : 1) * size);
}

static void *alloc(size_t size) {
  mem = grow(mem, nmem, sizeof *mem);
  return mem[nmem++] = calloc(1, size ? size : 1);
}

static void release(void) {
  while (nmem) free(mem[--nmem]);
  free(mem); free(toks); free(vars); free(scope);
}

static void scan(const unsigned char *s) {
  int line = 1;
  for (;;) {
    Tok *t;
    while (isspace(*s)) if (*s++ == '\n') line++;
    toks = grow(toks, ntok, sizeof *toks);
    t = &toks[ntok++];
    t->line = line;
    t->text = NULL;
    if (!*s) {
      t->kind = 'E';
      if (ntok > 1) t->line = t[-1].line;
      return;
    }
    if (isalpha(*s)) {
      const unsigned char *b = s;
      while (isalnum(*s)) s++;
      t->text = alloc(s - b + 1);
      memcpy(t->text, b, s - b);
      t->kind = !strcmp(t->text, "tau") ? 't' : !strcmp(t->text, "new") ? 'w' : isupper(*b) ? 'A' : 'n';
    } else {
      t->kind = strchr("0(),=;|+.<>![]", *s) ? *s : '?';
      s++;
    }
  }
}

static void error(int line) {
  longjmp(fail, line);
}

static Tok *next(int kind) {
  if (toks[p].kind != kind) error(toks[p].line);
  return &toks[p++];
}

static Var *var(char *name, int global) {
  Var *v = alloc(sizeof *v);
  v->name = name;
  v->id = nvars;
  v->global = global;
  vars = grow(vars, nvars, sizeof *vars);
  return vars[nvars++] = v;
}

static Var *bind(char *name) {
  scope = grow(scope, nscope, sizeof *scope);
  return scope[nscope++] = var(name, 0);
}

static Var *use(char *name) {
  int i;
  for (i = nscope; i--;) if (!strcmp(scope[i]->name, name)) return scope[i];
  for (i = 1; i < nvars; i++) if (vars[i]->global && !strcmp(vars[i]->name, name)) return vars[i];
  return var(name, 1);
}

static Agent *agent(const char *name) {
  Agent *a = agents;
  while (a && strcmp(a->name, name)) a = a->next;
  return a;
}

static void proc(char *name, Node *n, Var **params, int np) {
  Proc *q = alloc(sizeof *q);
  q->name = name;
  q->body = n;
  q->params = params;
  q->np = np;
  *tail = q;
  tail = &q->next;
}

/* The index just after "Agent ( names ) =" standing at i, or 0 where no definition starts there. */
static int header(int i, int *arity) {
  if (toks[i].kind != 'A' || toks[i + 1].kind != '(') return 0;
  i += 2;
  *arity = 0;
  if (toks[i].kind == 'n') for (++*arity, i++; toks[i].kind == ',' && toks[i + 1].kind == 'n'; i += 2) ++*arity;
  return toks[i].kind == ')' && toks[i + 1].kind == '=' ? i + 2 : 0;
}

static Node *node(int kind) {
  Node *n = alloc(sizeof *n);
  n->kind = kind;
  n->lo = nvars;
  return n;
}

static Node *term(void);

/* part { op part } */
static Node *chain(int op, Node *(*part)(void)) {
  int lo = nvars;
  Node *n = part();
  while (toks[p].kind == op) {
    Node *m = node(op);
    p++;
    m->lo = lo;
    m->l = n;
    m->r = part();
    n = m;
  }
  return n;
}

static Node *sum(void) { return chain('+', term); }
static Node *par(void) { return chain('|', sum); }

static Node *term(void) {
  Node *n = node(toks[p].kind), *last;
  Tok *t = &toks[p++];
  char *v;
  int k;
  switch (t->kind) {
  case '0':
    return n;
  case 't':
    next('.');
    n->l = term();
    return n;
  case '!':
    n->kind = 'r';
    n->l = term();
    return n;
  case '[':
    n->kind = '=';
    n->x = use(next('n')->text);
    next('=');
    n->y = use(next('n')->text);
    next(']');
    n->l = term();
    return n;
  case 'n':
    n->x = use(t->text);
    if (toks[p].kind == '(') {
      n->kind = '?';
      p++;
      v = next('n')->text;
      next(')');
      next('.');
      n->y = bind(v);
      n->l = term();
      nscope--;
      return n;
    }
    n->kind = '!';
    next('<');
    n->y = use(next('n')->text);
    next('>');
    next('.');
    n->l = term();
    return n;
  case 'A':
    if (!(n->agent = agent(t->text))) error(t->line);
    n->kind = 'c';
    next('(');
    n->args = alloc((ntok - p) * sizeof *n->args);
    if (toks[p].kind != ')') {
      n->args[n->nargs++] = use(next('n')->text);
      while (toks[p].kind == ',') {
        p++;
        n->args[n->nargs++] = use(next('n')->text);
      }
    }
    next(')');
    if (n->nargs != n->agent->arity) error(t->line);
    return n;
  case '(':
    if (toks[p].kind != 'w') {
      n = par();
      next(')');
      return n;
    }
    p++;
    n->kind = 'n';
    n->x = bind(next('n')->text);
    for (k = 1, last = n; toks[p].kind == ','; k++) {
      p++;
      last = last->l = node('n');
      last->x = bind(next('n')->text);
    }
    next(')');
    last->l = term();
    nscope -= k;
    return n;
  }
  error(t->line);
  return NULL;
}

static void parse(void) {
  int i, j, n;
  Agent *a;
  /* The definitions are known before any body is read, so an agent may call one defined later. */
  for (i = 0; (j = header(i, &n)); i = j + 1) {
    if (!agent(toks[i].text)) {
      a = alloc(sizeof *a);
      a->name = toks[i].text;
      a->arity = n;
      a->next = agents;
      agents = a;
    }
    while (toks[j].kind != ';' && toks[j].kind != 'E') j++;
    if (toks[j].kind == 'E') break;
  }
  while ((j = header(p, &n))) {
    a = agent(toks[p].text);
    if (a->body) error(toks[p].line);
    a->params = alloc(n * sizeof *a->params);
    for (i = 0; i < n; i++) a->params[i] = bind(toks[p + 2 + 2 * i].text);
    p = j;
    a->body = par();
    nscope = 0;
    next(';');
    proc(a->name, a->body, a->params, n);
  }
  proc(NULL, par(), NULL, 0);
  next('E');
}

static void stmt(int ind, const char *fmt, ...) {
  va_list ap;
  fprintf(body, "%*s", opt ? 0 : ind, "");
  opt = 0;
  va_start(ap, fmt);
  vfprintf(body, fmt, ap);
  va_end(ap);
}

static void names(FILE *f, Var **v, int n, const char *sep, const char *type) {
  int i;
  for (i = 0; i < n; i++) fprintf(f, "%s%s%s_%d", i ? sep : "", type, ID(v[i]));
}

static void run(int ind, const char *name, Var **args, int n) {
  stmt(ind, "run %s(", name);
  names(body, args, n, ", ", "");
  fputs(");\n", body);
}

/* Marks the local Vars used in n and bound outside of it (an id below lo). */
static void freeloc(Node *n, int lo, char *mark) {
  Var *v[2];
  int i;
  v[0] = n->x;
  v[1] = n->y;
  for (i = 0; i < 2 + n->nargs; i++) {
    Var *u = i < 2 ? v[i] : n->args[i - 2];
    if (u && !u->global && u->id < lo) mark[u->id] = 1;
  }
  if (n->l) freeloc(n->l, lo, mark);
  if (n->r) freeloc(n->r, lo, mark);
}

/* Runs n as a process of its own: a generated proctype whose parameters are n's free locals. */
static void spawn(Node *n, const char *kind, int ind) {
  char *mark = alloc(nvars), *name = alloc(32);
  Var **params = alloc(nvars * sizeof *params);
  int i, np = 0;
  freeloc(n, n->lo, mark);
  for (i = 1; i < nvars; i++) if (mark[i]) params[np++] = vars[i];
  snprintf(name, 32, "%s_%d", kind, ++count);
  proc(name, n, params, np);
  run(ind, name, params, np);
}

static void prefix(Node *n, int ind) {
  if (n->kind == '?') fprintf(out, "  chan %s_%d;\n", ID(n->y));
  stmt(ind, "%s_%d%c%s_%d;\n", ID(n->x), n->kind, ID(n->y));
}

static void emit(Node *n, int ind);

static void options(Node *n, int ind) {
  if (n->kind == '+') {
    options(n->l, ind);
    options(n->r, ind);
    return;
  }
  stmt(ind, ":: ");
  opt = 1;
  emit(n, ind + 3);
}

static void emit(Node *n, int ind) {
  int guard;
  switch (n->kind) {
  case '0':
    stmt(ind, "skip;\n");
    return;
  case 't':
    stmt(ind, "skip;\n");
    break;
  case 'n':
    fprintf(out, "  chan %s_%d = [0] of { chan };\n", ID(n->x));
    break;
  case '=':
    stmt(ind, "(%s_%d == %s_%d);\n", ID(n->x), ID(n->y));
    break;
  case '?': case '!':
    prefix(n, ind);
    break;
  case 'c':
    run(ind, n->agent->name, n->args, n->nargs);
    return;
  case '|':
    if (n->l->kind == '|') emit(n->l, ind); else spawn(n->l, "Par", ind);
    if (n->r->kind == '|') emit(n->r, ind); else spawn(n->r, "Par", ind);
    return;
  case '+':
    stmt(ind, "if\n");
    options(n, ind);
    stmt(ind, "fi;\n");
    return;
  case 'r':
    /* An input or output that starts the body guards each round; the end label makes the waiting
       loop a valid end state. */
    guard = n->l->kind == '?' || n->l->kind == '!';
    stmt(ind, "end_%d: do\n", ++count);
    stmt(ind, ":: ");
    opt = 1;
    if (guard) prefix(n->l, ind + 3);
    spawn(guard ? n->l->l : n->l, "Rep", ind + 3);
    stmt(ind, "od;\n");
    return;
  }
  emit(n->l, ind);
}

static void generate(void) {
  Proc *q;
  char *buf;
  size_t size;
  int i;
  for (i = 1; i < nvars; i++) if (vars[i]->global) fprintf(out, "chan %s_0 = [0] of { chan };\n", vars[i]->name);
  for (q = procs; q; q = q->next) {
    if (q->name) {
      fprintf(out, "\nproctype %s(", q->name);
      names(out, q->params, q->np, "; ", "chan ");
      fputs(") {\n", out);
    } else {
      fputs("\ninit {\n", out);
    }
    body = open_memstream(&buf, &size);
    emit(q->body, 2);
    fclose(body);
    fputs(buf, out);
    free(buf);
    fputs("}\n", out);
  }
}

static int translate(const char *path) {
  FILE *f = fopen(path, "rb"), *s;
  char *src = NULL, *name;
  size_t len = 0;
  int c, ret;
  if (!f) return -1;
  s = open_memstream(&src, &len);
  while ((c = getc(f)) != EOF) putc(c, s);
  fclose(f);
  fclose(s);
  mem = NULL; nmem = 0; toks = NULL; ntok = 0; p = 0; vars = NULL; nvars = 1; scope = NULL; nscope = 0;
  agents = NULL; procs = NULL; tail = &procs; count = 0; opt = 0;
  scan((const unsigned char *) src);
  free(src);
  if ((ret = setjmp(fail))) {
    release();
    return ret;
  }
  parse();
  name = alloc(strlen(path) + 4);
  sprintf(name, "%s.pr", path);
  if (!(out = fopen(name, "w"))) {
    release();
    return -1;
  }
  generate();
  ret = ferror(out);
  ret = fclose(out) || ret ? -1 : 0;
  if (ret) remove(name);
  release();
  return ret;
}

JNIEXPORT jint JNICALL Java_selrelia_mainFrm_pi2pro(JNIEnv *env, jobject self, jstring fileName) {
  const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
  int ret = translate(path);
  (*env)->ReleaseStringUTFChars(env, fileName, path);
  return ret;
}
